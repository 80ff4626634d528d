/*
 * Handles the No button of the restore confirmation dialog; it keeps the originating click
 * listener but takes no action.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener {
    final RestoreClickListener clickListener;

    RestoreCancelListener(RestoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
