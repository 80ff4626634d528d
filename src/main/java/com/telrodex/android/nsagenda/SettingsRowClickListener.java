/*
 * Dispatches a click on a settings row by comparing its view tag with fixed names and calling the
 * matching SettingsActivity dialog or picker.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

/**************************************************************************
 * Open the correct dialog corresponding to setting chosen by user
 **************************************************************************/

class SettingsRowClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    SettingsRowClickListener(SettingsActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v)
    {
        // The checks are independent ifs, so a tag that matches none of these names does nothing.
        if (v.getTag().equals("RingtoneLayout"))
            activity.pickRingtone();

        if (v.getTag().equals("WeekDayLayout"))
            activity.showWeekDayDialog();

        if (v.getTag().equals("RenewNotifyLayout"))
            activity.showRenewDialog();

        if (v.getTag().equals("LockLayout"))
            activity.showLockDialog();

        if (v.getTag().equals("DefaultTimeLayout"))
            activity.showTimePicker();
    }
}
