/*
 * Turns stored reminders into AlarmManager broadcasts aimed at AlarmReceiver, and lists the
 * upcoming ones for display. Every alarm is a PendingIntent keyed by a request code: 0 for the
 * daily tick, the reminder id for the main alarm, and the id plus 1000000 for its pre-alarm.
 * Cancelling has to rebuild the same code to match. scheduleReminders fetches reminders per day
 * through MainActivity.queryAlarms and hands each qualifying time to scheduleAlarm. The scheduling
 * and cancelling paths end by telling the widget list to reload.
 */
package com.telrodex.android.nsagenda;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;

/**********************************************************************************
 * AlarmScheduler class contains methods to Add, Remove Or Cancel scheduled Alarms.
 * Alarms are instances of Intent that refer to AlarmReceiver component.
 **********************************************************************************/

public class AlarmScheduler
{
	/**
	 * Context used for system services, resources and preferences; every method depends on it.
	 */
	Context c;

	AlarmScheduler(Context c)
	{
		this.c = c;
		// Building a scheduler always re-arms the daily broadcast. A scheduler created only to
		// cancel a reminder still replaces the pending daily alarm.
		scheduleDaily();
	}

	//Get upcoming alarms for the next 31 days as "when,id_reminder,label,month" strings
	public ArrayList getUpcomingAlarms(SQLiteDatabase db)
	{
		// Starts at -1 so the first valid alarm always counts as a month change.
		int      lastMonth = -1;
		boolean  firstDayDone = false, secondDayDone = false, morePastDayAvailable = true;
		ArrayList<String> results = new ArrayList<>();

		Calendar cal = Calendar.getInstance();
		// Reference instant; only alarms on the first day are compared with it.
		Long now = cal.getTimeInMillis();

		// Walks 31 consecutive days starting today. The same calendar is advanced one day at the
		// end of each pass, and its time fields are overwritten for every row, so the date fields
		// passed to queryAlarms always name the day being scanned.
		for (int dayCounter = 1; dayCounter <= 31; dayCounter++)
		{
			// The month is Calendar's 0-based value, and week of month follows the device locale's
			// first day of the week.
			Cursor cursor = MainActivity.queryAlarms(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH),
											  cal.get(Calendar.YEAR), cal.get(Calendar.DAY_OF_WEEK),
											  cal.get(Calendar.WEEK_OF_MONTH), db);

			if (cursor != null)
			{
				cursor.moveToFirst();

				for(int i=0; i<cursor.getCount(); i++)
				{
					int hh = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnHour));
					int mm = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnMinute));
					long reminderid = cursor.getLong(cursor.getColumnIndex(ReminderColumns.columnId));

					// Puts the row's hour and minute on the current scan day, giving the exact
					// trigger instant in milliseconds.
					cal.set(Calendar.HOUR_OF_DAY, hh);
					cal.set(Calendar.MINUTE, mm);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);

					Long when = cal.getTimeInMillis();
					boolean validAlarm = false;

					//check "when" to avoid past hours on first day
					if (dayCounter == 1)
					{
						// On the first day, only times strictly after now count, so an alarm
						// already passed today is left out.
						if (when > now)
							validAlarm = true;
					}
					else
						validAlarm = true;

					if (validAlarm)
					{
						//month is reported only if it changed compared to last valid alarm
						Integer month = cal.get(Calendar.MONTH);
						int changedMonth;
						// When the month equals the previous valid alarm's month, -1 is reported
						// instead.
						if (month != lastMonth)
						{
							changedMonth = month;
							lastMonth = month;
						}
						else
							changedMonth = -1;

						// Label is 1 for the first valid alarm of today, 2 for the first of
						// tomorrow, and 0 otherwise.
						int label = 0;
						if (dayCounter == 1 && !firstDayDone)
						{
							label = 1;
							firstDayDone = true;
							// Clearing this flag makes the first alarm found after tomorrow report
							// its month even when the month has not changed.
							morePastDayAvailable = false;
						}
						if (dayCounter == 2 && !secondDayDone)
						{
							label = 2;
							secondDayDone = true;
							morePastDayAvailable = false;
						}
						//first alarm after today/tomorrow always reports its month
						if (dayCounter > 2 && !morePastDayAvailable)
							morePastDayAvailable = true;
						else
							month = changedMonth;

						// Each entry is a comma-joined string: epoch millis, reminder id, label,
						// and the 0-based month or -1.
						results.add(when + "," + reminderid + "," + label + "," + month);
					}

					cursor.moveToNext();
				}
			}
			cursor.close();

			// Moves to the next calendar day; day-of-year arithmetic rolls over months and years.
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}

		return results;
	}

	//schedule Daily alarm for the next day at 00:00:59
	public void scheduleDaily()
	{
		Long when;
		Calendar cal = Calendar.getInstance();

		// Trigger is tomorrow at 00:00:59 local time.
		cal.add(Calendar.DAY_OF_YEAR, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 0);

		when = cal.getTimeInMillis();

		// Request code 0 keeps the daily PendingIntent apart from the reminder codes used below.
		int code = 0;
		Intent intent = new Intent(c, AlarmReceiver.class);
		intent.putExtra("id",  code);
		intent.putExtra("requestCode",  code);
		intent.putExtra("daily", true);

		// With the same request code and the same intent target, FLAG_UPDATE_CURRENT returns the
		// existing PendingIntent with refreshed extras. Calling this again therefore replaces the
		// pending daily alarm instead of adding a second one.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(c, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmMgr = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);

		// A one-shot alarm, not a repeating one: the following day is armed only if scheduleDaily
		// runs again.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, when, alarmIntent);
	}

	//cancel active alarms for given AlarmId
	public void cancelReminder(int id)
	{
		Intent intent;
		PendingIntent pendingIntent;
		AlarmManager alarmManager;
		NotificationManager notifManager;
		int requestCode = id;
		// Must equal the offset in scheduleAlarm; otherwise pre-alarms can no longer be matched
		// for cancellation.
		int offset = 1000000;

		//main
		intent = new Intent(c, AlarmReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("requestCode",  requestCode);
		intent.putExtra("daily", false);

		// PendingIntent matching ignores extras, so rebuilding the intent with the same target and
		// request code finds the alarm that scheduleAlarm registered.
		pendingIntent = PendingIntent.getBroadcast(c, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);

		notifManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		// The main alarm's notification uses the reminder id as its notification id.
		notifManager.cancel(id);

		//preAlarm
		requestCode = id + offset;

		intent = new Intent(c, AlarmReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("requestCode",  requestCode);
		intent.putExtra("daily", false);

		pendingIntent = PendingIntent.getBroadcast(c, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);

		notifManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancel(requestCode);

		updateWidget();
	}

	//cancel active alarm for given AlarmId and request code
	public void cancelReminderWithCode(int id, int requestCode)
	{
		// Cancels a single alarm chosen by its explicit request code, plus the notification posted
		// under that code. Pass the id plus 1000000 to target only a pre-alarm.
		Intent intent;
		PendingIntent pendingIntent;
		AlarmManager alarmManager;
		NotificationManager notifManager;

		intent = new Intent(c, AlarmReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("requestCode",  requestCode);
		intent.putExtra("daily", false);

		pendingIntent = PendingIntent.getBroadcast(c, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(pendingIntent);

		notifManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancel(requestCode);

		updateWidget();
	}

	//add today's alarms and pre-alarms (1=whole day, 2=only from now on)
	public void scheduleReminders(int mode, SQLiteDatabase db)
	{
		Cursor cursor;
		int hh, mm;
		long reminderid;
		Long when;
		Calendar cal = Calendar.getInstance();

		//Check day-time of actual time to skip past-hours alarms
		int today = cal.get(Calendar.DAY_OF_MONTH);
		// The date fields are captured before the calendar's time fields are changed below.
		int thismonth = cal.get(Calendar.MONTH);
		int thisyear = cal.get(Calendar.YEAR);
		int thisweekday = cal.get(Calendar.DAY_OF_WEEK);
		int thisweekofmonth = cal.get(Calendar.WEEK_OF_MONTH);
		Long now = cal.getTimeInMillis();

		//today's range: 00:00:00.000 -> 23:59:59.999
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Start of today, 00:00:00.000; it bounds pre-alarms in mode 1.
		Long startRange = cal.getTimeInMillis();

		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		// End of today, 23:59:59.999; pre-alarms must fall strictly before it in both modes.
		Long endRange = cal.getTimeInMillis();

		//Process MAIN events
		cursor = MainActivity.queryAlarms(today, thismonth, thisyear, thisweekday, thisweekofmonth, db);

		if (cursor != null)
		{
			cursor.moveToFirst();

			for(int i=0; i<cursor.getCount(); i++)
			{
				hh = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnHour));
				mm = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnMinute));
				reminderid = cursor.getLong(cursor.getColumnIndex(ReminderColumns.columnId));

				// The calendar still points at today, because only the time fields were changed
				// above.
				cal.set(Calendar.HOUR_OF_DAY, hh);
				cal.set(Calendar.MINUTE, mm);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				when = cal.getTimeInMillis();

				// Mode 1 schedules every main alarm of today, even earlier hours. Mode 2 skips
				// those not after now. Any other mode schedules nothing.
				switch(mode)
				{
					case 1:
						scheduleAlarm(reminderid, when, false, 0);
						break;
					case 2:
						//skip alarms already past
						if (when > now)
							scheduleAlarm(reminderid, when, false, 0);
						break;
				}

				cursor.moveToNext();
			}
		}
		cursor.close();

		//Process PREALARM events if setup within 1st 31 days
		for (int day = 1; day < 32; day++)
		{
			//set 12:00 before reading the date
			cal.set(Calendar.HOUR_OF_DAY, 12);
			cal.set(Calendar.MINUTE, 0);

			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);

			cursor = MainActivity.queryAlarms(dayOfMonth, month, year, cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.WEEK_OF_MONTH), db);

			if (cursor != null)
			{
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getCount(); i++)
				{
					// prealarm is an index into the PrealarmValues resource array; 0 means no
					// pre-alarm.
					int prealarm = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnPreAlarm));

					if (prealarm > 0)
					{
						// A fresh calendar set to the scanned day and the row's time holds the
						// event instant before it is shifted.
						Calendar preCal = Calendar.getInstance();

						hh = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnHour));
						mm = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnMinute));
						reminderid = cursor.getLong(cursor.getColumnIndex(ReminderColumns.columnId));

						preCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						preCal.set(Calendar.MONTH, month);
						preCal.set(Calendar.YEAR, year);
						preCal.set(Calendar.HOUR_OF_DAY, hh);
						preCal.set(Calendar.MINUTE, mm);
						preCal.set(Calendar.SECOND, 0);
						preCal.set(Calendar.MILLISECOND, 0);

						int[] prealarmValues = c.getResources().getIntArray(R.array.PrealarmValues);
						// Moves back by the configured number of hours. Example: an event in two
						// days at 09:00 with a value of 48 gives today at 09:00, so it is
						// scheduled in this pass.
						preCal.add(Calendar.HOUR_OF_DAY, -prealarmValues[prealarm]);
						when = preCal.getTimeInMillis();

						switch (mode)
						{
							case 1:
								// Mode 1 keeps pre-alarms strictly inside today's range.
								if (when > startRange && when < endRange)
									scheduleAlarm(reminderid, when, true, 0);
								break;
							case 2:
								// Mode 2 keeps only pre-alarms between now and the end of today.
								if (when > now && when < endRange)
									scheduleAlarm(reminderid, when, true, 0);
								break;
						}
					}

					cursor.moveToNext();
				}
			}

			//update by 1-day to repeat check events planned over 31 days
			cal.add(Calendar.DAY_OF_YEAR, 1);

			cursor.close();
		}

		// Refreshes the widget once, after all main alarms and pre-alarms have been scheduled.
		updateWidget();
	}

	//schedule Alarms
	public void scheduleAlarm(long id_reminder, long when, boolean preAlarmMessage, long repeat)
	{
		Intent intent;
		PendingIntent alarmIntent;
		AlarmManager alarmMgr;
		int requestCode;
		// The long id is narrowed to int, since request codes and the intent extra are ints.
		int id = (int)id_reminder;
		int offset = 1000000;

		if (preAlarmMessage)
		{
			// Offsetting by 1000000 keeps a reminder's pre-alarm from replacing its main alarm
			// under the same code.
			requestCode = id + offset;
		}
		else
			requestCode = id;

		intent = new Intent(c, AlarmReceiver.class);
		intent.putExtra("id",  id);
		intent.putExtra("requestCode",  requestCode);
		intent.putExtra("daily", false);
		// The receiver gets the nominal time even when repeat moves the first trigger.
		intent.putExtra("when", when);

		// FLAG_UPDATE_CURRENT with a code already in use replaces that alarm, so rescheduling a
		// reminder does not stack duplicates.
		alarmIntent = PendingIntent.getBroadcast(c, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmMgr = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);

		//check for repeat option parameter
		long firstTime = 0;

		// A positive repeat is used as the first trigger time instead of when.
		if (repeat > 0)
			firstTime = repeat;
		else
			firstTime = when;

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
		// renewnotify holds an index stored as a string by RenewNotifyListener; it defaults to
		// "1".
		int renewIndex = Integer.parseInt(preferences.getString("renewnotify", "1"));
		String[] renewValues = c.getResources().getStringArray(R.array.RenewValues);
		// The chosen RenewValues entry is read as minutes and converted to milliseconds; for
		// example, an entry of "5" gives 300000.
		Long repeatTime = Integer.parseInt(renewValues[renewIndex]) * 60000L;

		// The alarm repeats at this interval until cancelReminder or cancelReminderWithCode
		// cancels the same code.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, repeatTime, alarmIntent);
	}

	//Update widget
	public void updateWidget()
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(c);
		ComponentName thisWidget = new ComponentName(c, MyWidgetProvider.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		// Asks every placed instance of the widget to reload its listWidget collection.
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listWidget);
	}
}
