/*
 * Handles a choice in the postpone dialog by moving the current reminder to some minutes from now,
 * then shows a toast and closes the slider.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Calendar;

// click listener for Postpone button
class PostponeClickListener implements DialogInterface.OnClickListener {
    final SliderActivity activity;

    PostponeClickListener(SliderActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen item's position in the PostponeValues array; a value of 10 picked at
        // 14:05 reschedules to 14:15.
        int interval = activity.getResources().getIntArray(R.array.PostponeValues)[which];
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, interval);
        AlarmScheduler as = new AlarmScheduler(activity.getBaseContext());

        // Delete previous alarm
        as.cancelReminderWithCode(activity.alarmId, activity.requestCode);
        // Set next alarm to postponed time
        as.scheduleAlarm(activity.alarmId, activity.alarmTime, activity.isPrealarm, c.getTimeInMillis());
        MyApp.showToast(activity, R.string.msgPostponed, Toast.LENGTH_LONG);
        activity.closeSlider();
    }
}
