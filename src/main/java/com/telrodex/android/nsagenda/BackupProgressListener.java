/*
 * Relays upload progress to a DropboxBackupTask, whose reportProgress publishes the byte count for
 * its progress dialog.
 */
package com.telrodex.android.nsagenda;

class BackupProgressListener extends com.dropbox.client2.j {
    final DropboxBackupTask task;

    BackupProgressListener(DropboxBackupTask task) {
        this.task = task;
    }

    @Override
    public long a() {
        // Interval between progress updates
        return 500L;
    }

    @Override
    public void a(long progress, long total) {
        // The total is unused; the task divides by the file length it stored itself.
        task.reportProgress(progress);
    }
}
