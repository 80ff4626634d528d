package com.telrodex.android.nsagenda;

import android.os.Environment;
import android.view.View;

import java.io.File;

// Backup button
class BackupClickListener implements View.OnClickListener {
    final DBRoulette activity;

    BackupClickListener(DBRoulette act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Set the local database file name
        String path = new File(Environment.getDataDirectory() + "/data/com.telrodex.android.nsagenda/databases/", "dbAgenda").getPath();
        File file = new File(path);
        if (file.exists()) {
            DropboxBackupTask dbt = new DropboxBackupTask(activity, activity.dropboxApi, "/", file);
            dbt.execute();
        }
    }
}
