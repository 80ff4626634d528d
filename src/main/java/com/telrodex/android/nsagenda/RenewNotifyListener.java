/*
 * Saves the notification renewal choice picked in the SettingsActivity dialog, refreshes the
 * summaries, and closes the dialog.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

/*******************************************************************************
 * Defines the frequency to renew notifications
 *******************************************************************************/

class RenewNotifyListener implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    RenewNotifyListener(SettingsActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        //Save the active setting
        activity.renewOption = item;
        // AlarmScheduler.scheduleAlarm uses this index to pick an entry of RenewValues, so the
        // dialog items must keep the same order as that array.
        activity.prefs.edit().putString("renewnotify", String.valueOf(activity.renewOption)).apply();

        //Refresh settings
        activity.refreshSummaries();

        //Close the dialog
        activity.dialog.dismiss();
    }
}
