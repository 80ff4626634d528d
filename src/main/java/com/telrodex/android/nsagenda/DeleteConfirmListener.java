/*
 * Confirms deletion of the reminder shown in SliderActivity: removes it from the database, cancels
 * its alarms and notifications, shows a message, and closes the slider.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

/*******************************************************************************************
 * Defines the actions to do when a reminder is deleted from SliderActivity
 *******************************************************************************************/

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final SliderActivity activity;

    DeleteConfirmListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SQLiteDatabase db = activity.openOrCreateDatabase("dbAgenda", Context.MODE_PRIVATE, null);
        // Deletes the reminder row and its rows in AlarmTable, matching on the reminder's id.
        db.delete(ReminderColumns.reminderTableName, ReminderColumns.columnId + "=" + activity.reminder.id, null);
        db.delete(AlarmTable.tableName, AlarmTable.columnReminderId + "=" + activity.reminder.id, null);
        db.close();

        // Creating the scheduler also re-arms the daily alarm as a side effect.
        AlarmScheduler scheduler = new AlarmScheduler(activity.getBaseContext());
        // Cancels both the main alarm and the pre-alarm, their notifications, and refreshes the
        // widget.
        scheduler.cancelReminder((int)activity.reminder.id.longValue());

        MyApp.showToast(activity, R.string.msgDeleted, Toast.LENGTH_LONG);

        activity.closeSlider();
    }
}
