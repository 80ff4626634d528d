/*
 * Deletes the reminder being edited once the user confirms. It removes the reminder row and its
 * alarm rows from the local database and cancels the scheduled alarms. It then shows a toast and
 * closes the edit screen.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

class EditDeleteConfirmListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditDeleteConfirmListener(EditActivity myReminderActivity) {
		editActivity = myReminderActivity;
	}

	/**
	 * @param dialog
	 * @param which
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		SQLiteDatabase db = editActivity.openOrCreateDatabase("dbAgenda", android.content.Context.MODE_PRIVATE, null);
		// Both deletes match on the reminder id, so the reminder row and every alarm row pointing
		// to it are removed together.
		db.delete(ReminderColumns.reminderTableName, ReminderColumns.columnId + "=" + editActivity.reminder.id, null);
		db.delete(AlarmTable.tableName, AlarmTable.columnReminderId + "=" + editActivity.reminder.id, null);
		// The database is closed before the scheduler and the toast run, so the connection is not
		// held past this point.
		db.close();

		// The scheduler takes an int, so the Long id is narrowed with a plain cast.
		new AlarmScheduler(editActivity.getBaseContext()).cancelReminder((int) editActivity.reminder.id.longValue());
		MyApp.showToast(editActivity, R.string.msgDeleted, Toast.LENGTH_LONG);
		editActivity.finish();
	}
}
