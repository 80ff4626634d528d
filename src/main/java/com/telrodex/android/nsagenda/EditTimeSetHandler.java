package com.telrodex.android.nsagenda;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

// the callback received when the user "sets" the time in the dialog
class EditTimeSetHandler implements TimePickerDialog.OnTimeSetListener {

    EditTimeSetHandler(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        // hourOfDay is 0–23 regardless of the picker's 12/24-hour display, so startHour is always
        // stored in 24-hour form.
        activity.startHour = hourOfDay;
        activity.startMinute = minute;
        // Fields are set first so the refresh shows the new time.
        activity.updateDisplay();
    }

    final EditActivity activity;
}
