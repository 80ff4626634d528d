/*
 * Asks for confirmation before a Dropbox restore. Yes goes to RestoreConfirmListener, which starts
 * the download, and No goes to RestoreCancelListener, which does nothing.
 */
package com.telrodex.android.nsagenda;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

// Restore button
class RestoreClickListener implements View.OnClickListener {
    final DBRoulette activity;

    RestoreClickListener(DBRoulette act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // When MyApp.showDownload is set, a full-version toast is shown and no dialog opens.
        if (!MyApp.showDownload) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.msgRestoreDialogTitle);
            builder.setMessage(R.string.msgRestoreDialogMsg);
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
            builder.setPositiveButton(R.string.btnYes, new RestoreConfirmListener(this));
            builder.setNegativeButton(R.string.btnNo, new RestoreCancelListener(this));
            builder.create();
            builder.show();
        } else {
            MyApp.showToast(activity, R.string.msgAvailableOnlyFullVersion, Toast.LENGTH_LONG);
        }
    }
}
