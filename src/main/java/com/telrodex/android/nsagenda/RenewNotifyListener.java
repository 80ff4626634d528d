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
    final SettingsActivity a;

    RenewNotifyListener(SettingsActivity activity) {a = activity;}

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        //Save the active setting
        a.renewOption = item;
        // AlarmScheduler.scheduleAlarm uses this index to pick an entry of RenewValues, so the
        // dialog items must keep the same order as that array.
        a.prefs.edit().putString("renewnotify", String.valueOf(a.renewOption)).apply();

        //Refresh settings
        a.refreshSummaries();

        //Close the dialog
        a.dialog.dismiss();
    }
}
