package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Calendar;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared steps of the tests: reminders as the editor builds them, stored as MainActivity stores them. */
final class TestSupport {
    private TestSupport() {}

    /** A reminder with the editor's defaults for a new one, at hh:mm on the given day. */
    static Reminder reminder(Calendar day, int hh, int mm, String message) {
        Reminder r = new Reminder();
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, hh);
        start.set(Calendar.MINUTE, mm);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.YEAR, 20);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        r.id = 0L;
        r.date = start.getTimeInMillis();
        r.dateTo = end.getTimeInMillis();
        r.hour = hh;
        r.minute = mm;
        r.message = message;
        r.alarm = 1;
        r.vibration = 1;
        r.actionContact = r.actionSubject = r.actionMessage = r.actionAttachment = "";
        r.image = r.ringtone = r.string1 = r.string2 = r.string3 = "";
        return r;
    }

    /** The editor's result for a reminder: "values" holding it under "reminder". */
    static Intent editorResult(Reminder r) {
        Bundle values = new Bundle();
        values.putParcelable("reminder", r);
        return new Intent().putExtra("values", values);
    }

    /** Stores a new reminder the way MainActivity stores the editor's result; returns its id. */
    static long store(MainActivity main, Reminder r) {
        main.onActivityResult(1, Activity.RESULT_OK, editorResult(r));
        return main.rowId;
    }

    /** The device's default notification sound, which SettingsActivity looks up by its title. */
    static void installNotificationSound(Context context) {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(context, Uri.parse("content://settings/system/notification_sound")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    // --- added by tests-c (alarms) ---

    /** The alarm scheduled under the given request code, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarm(Context context, int requestCode) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : Shadows.shadowOf(am).getScheduledAlarms()) {
            if (Shadows.shadowOf(a.operation).getRequestCode() == requestCode) return a;
        }
        return null;
    }

    /** Delivers the app's daily tick to AlarmReceiver: it schedules all of today's alarms. */
    static void dailyTick(Context context) {
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class).putExtra("daily", true));
    }
}
