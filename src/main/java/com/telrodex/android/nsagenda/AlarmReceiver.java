/*
 * Receives every broadcast that AlarmScheduler arms. The daily tick schedules the day's alarms and
 * pre-alarms. A reminder's alarm posts its notification under the alarm's request code, the id
 * that AlarmScheduler cancels, and opens SliderActivity on the reminder.
 */
package com.telrodex.android.nsagenda;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		SQLiteDatabase database = context.openOrCreateDatabase("dbAgenda", Context.MODE_PRIVATE, null);

		if (intent.getBooleanExtra("daily", false)) {
			// Building the scheduler also arms the next daily tick.
			new AlarmScheduler(context).scheduleReminders(1, database);
			database.close();
			return;
		}

		int alarmId = intent.getIntExtra("id", 0);
		int requestCode = intent.getIntExtra("requestCode", 0);
		Reminder reminder = MainActivity.loadReminder(alarmId, database);
		database.close();

		// A reminder deleted after its alarm was armed shows nothing.
		if (reminder == null) return;

		// A reminder that fires on a locked device is temporary: the slider locks it again.
		KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		Intent slider = new Intent(context, SliderActivity.class);
		slider.putExtra("id", alarmId);
		slider.putExtra("requestCode", requestCode);
		slider.putExtra("when", intent.getLongExtra("when", 0));
		slider.putExtra("temporary", keyguard.isKeyguardLocked() ? 1 : 0);
		slider.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(reminder.message)
			.setContentText(MyApp.formatTime(reminder.hour, reminder.minute, context))
			.setContentIntent(PendingIntent.getActivity(context, requestCode, slider, PendingIntent.FLAG_UPDATE_CURRENT))
			.setAutoCancel(true);

		// The ringtone is the one chosen in SettingsActivity, played only when the alarm is on.
		if (reminder.alarm == 1) {
			builder.setSound(Uri.parse(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("ringtone", "content://settings/system/notification_sound")));
		}
		if (reminder.vibration == 1) {
			builder.setVibrate(new long[] {0, 500, 250, 500});
		}

		Notification notification = builder.build();
		// An insistent reminder repeats its sound until the notification is answered.
		if (reminder.insistent == 1) {
			notification.flags |= Notification.FLAG_INSISTENT;
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(requestCode, notification);

		context.startActivity(slider);
	}
}
