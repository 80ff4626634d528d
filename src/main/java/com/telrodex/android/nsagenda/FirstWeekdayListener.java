/*
 * Saves the first weekday picked in the SettingsActivity dialog, refreshes the summaries, tells
 * the user a restart is needed, and closes the dialog.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;
import android.widget.Toast;

/**********************************************************************
 * Defines the first day for each week in calendar selection events
 **********************************************************************/

class FirstWeekdayListener implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    FirstWeekdayListener(SettingsActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        //Save the active setting
        activity.firstWeekDay = item;
        // item is the position clicked in the dialog list, stored as a string; that list's order
        // therefore defines the saved values.
        activity.prefs.edit().putString("firstweekday", String.valueOf(activity.firstWeekDay)).apply();

        //Refresh settings
        activity.refreshSummaries();

        //Ask the user to restart the application to apply the change
        MyApp.showToast(activity, R.string.msgRestartApp, Toast.LENGTH_LONG);

        //Close the dialog
        activity.dialog.dismiss();
    }
}
