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
    final SettingsActivity a;

    SettingsTimeListener(SettingsActivity activity) {a = activity;}

    @Override
    public void onTimeSet(TimePicker view, int hh, int mm)
    {
        a.defaultHour = hh;
        a.defaultMinute = mm;

        //Save the active setting
        a.prefs.edit().putString("hhDefault", String.valueOf(a.defaultHour)).apply();
        a.prefs.edit().putString("mmDefault", String.valueOf(a.defaultMinute)).apply();

        //Refresh settings
        a.refreshSummaries();
    }
}
