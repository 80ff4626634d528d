/*
 * Starts a DropboxRestoreTask on the UI thread with the restore button's activity, its Dropbox API
 * and the root folder, so the remote file is "/dbAgenda".
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final RestoreClickListener clickListener;

    RestoreConfirmListener(RestoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DropboxRestoreTask restask = new DropboxRestoreTask(clickListener.activity, clickListener.activity.dropboxApi, "/", clickListener.activity.lastBackupImage);
        restask.execute();
    }
}
