/*
 * Starts a Dropbox backup of the local "dbAgenda" database when clicked, uploading it under the
 * root folder "/".
 */
package com.telrodex.android.nsagenda;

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
        String path = activity.getDatabasePath("dbAgenda").getPath();
        File file = new File(path);
        // If the database file is missing, the click does nothing and no message is shown.
        if (file.exists()) {
            DropboxBackupTask dbt = new DropboxBackupTask(activity, activity.dropboxApi, "/", file);
            dbt.execute();
        }
    }
}
