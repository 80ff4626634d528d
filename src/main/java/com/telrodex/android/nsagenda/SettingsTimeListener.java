/*
 * Takes the time chosen in the default-time picker of SettingsActivity, stores the hour and minute
 * on the activity and in its preferences, then redraws the settings summaries so the new value
 * shows.
 */
package com.telrodex.android.nsagenda;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/*********************************************************************************************
 * Set the default time for the event from the Time Picker dialog used in SettingsActivity
 *********************************************************************************************/

class SettingsTimeListener implements TimePickerDialog.OnTimeSetListener
{
    final SettingsActivity activity;

    SettingsTimeListener(SettingsActivity activity) {this.activity = activity;}

    @Override
    public void onTimeSet(TimePicker view, int hh, int mm)
    {
        activity.defaultHour = hh;
        activity.defaultMinute = mm;

        //Save the active setting
        activity.prefs.edit().putString("hhDefault", String.valueOf(activity.defaultHour)).apply();
        activity.prefs.edit().putString("mmDefault", String.valueOf(activity.defaultMinute)).apply();

        //Refresh settings
        activity.refreshSummaries();
    }
}
