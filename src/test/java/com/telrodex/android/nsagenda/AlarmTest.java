/*
 * Robolectric tests of reminder alarms. A reminder is stored through MainActivity with
 * TestSupport, and the daily tick schedules its alarm and pre-alarm in AlarmManager. AlarmReceiver
 * is then called with the saved broadcast intent, and the test checks the notification it posts
 * and the SliderActivity it starts. The tests vary the keyguard state and the reminder's sound,
 * vibration and insistent flags, and read the results through Robolectric shadows.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Added to a reminder id to give its pre-alarm's request code. The pre-alarm intent keeps the
     * reminder id in "id" and the offset code in "requestCode".
     */
    private static final int PRE = 1000000;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ShadowNotificationManager notes;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Saved intent of the PendingIntent behind the alarm with this request code; it throws if no
     * such alarm is scheduled.
     */
    private Intent alarmIntent(int code) {
        return shadowOf(TestSupport.alarm(app, code).operation).getSavedIntent();
    }

    /**
     * Sets the keyguard state that AlarmReceiver finds, so the tests can take both the locked and
     * the unlocked path.
     */
    private void setLocked(boolean locked) {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(locked);
    }

    @Test
    public void dailyTickSchedulesTheDaysAlarmsAndPrealarms() {
        // Reminder at 23:00 today with preAlarm 2.
        Reminder r = TestSupport.reminder(Calendar.getInstance(), 23, 0, "Call Anna");
        r.preAlarm = 2;
        int id = (int) TestSupport.store(main, r);
        long when = r.date;
        // Clears any alarm already set for the id, so the alarms checked below come from dailyTick
        // alone.
        new AlarmScheduler(app).cancelReminder(id);
        assertNull(TestSupport.alarm(app, id));

        TestSupport.dailyTick(app);
        ScheduledAlarm alarm = TestSupport.alarm(app, id), pre = TestSupport.alarm(app, id + PRE);
        assertEquals(when, alarm.triggerAtTime);
        assertEquals(5 * 60000L, alarm.interval); // renewed every 5 minutes by default
        // Two hours earlier: when minus 2 × 3,600,000 ms, that is 21:00.
        assertEquals(when - 2 * 3600000L, pre.triggerAtTime);
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        Intent intent = alarmIntent(id);
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", 0));
        assertEquals(id, intent.getIntExtra("requestCode", 0));
        // The default true makes the test fail if the extra is missing rather than false.
        assertFalse(intent.getBooleanExtra("daily", true));
        assertEquals(when, intent.getLongExtra("when", 0));
        assertEquals(id + PRE, alarmIntent(id + PRE).getIntExtra("requestCode", 0));
        assertEquals(id, alarmIntent(id + PRE).getIntExtra("id", 0));
    }

    @Test
    public void alarmNotifiesAndOpensTheSlider() {
        // The ringtone preference holds a media URI that the notification's sound must equal.
        String sound = "content://media/internal/audio/media/7";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ringtone", sound).commit();
        Reminder r = TestSupport.reminder(Calendar.getInstance(), 23, 0, "Call Anna");
        r.insistent = 1;
        int id = (int) TestSupport.store(main, r);
        TestSupport.dailyTick(app);
        // On a locked device the slider is started with temporary set to 1.
        setLocked(true);

        new AlarmReceiver().onReceive(app, alarmIntent(id));
        Notification n = notes.getNotification(id);
        assertEquals("Call Anna", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Uri.parse(sound), n.sound);
        assertNotNull(n.vibrate);
        assertNotEquals(0, n.flags & Notification.FLAG_INSISTENT);
        Intent slider = shadowOf(app).getNextStartedActivity();
        assertEquals(SliderActivity.class.getName(), slider.getComponent().getClassName());
        assertEquals(id, slider.getIntExtra("id", 0));
        assertEquals(id, slider.getIntExtra("requestCode", 0));
        assertEquals(r.date, slider.getLongExtra("when", 0));
        // The default 0 makes a missing extra fail here; the unlocked test below uses 1 for the
        // same reason.
        assertEquals(1, slider.getIntExtra("temporary", 0));
    }

    // A silent reminder's pre-alarm on an unlocked device, then an alarm whose reminder is gone.
    @Test
    public void silentPrealarmAndDeletedReminder() {
        Reminder r = TestSupport.reminder(Calendar.getInstance(), 23, 0, "Quiet");
        // With alarm and vibration at 0, the notification has no sound and no vibration.
        r.alarm = 0;
        r.vibration = 0;
        r.preAlarm = 1;
        int id = (int) TestSupport.store(main, r);
        TestSupport.dailyTick(app);
        setLocked(false);

        // The pre-alarm's notification and slider use the offset code id + PRE, not the reminder
        // id.
        new AlarmReceiver().onReceive(app, alarmIntent(id + PRE));
        Notification n = notes.getNotification(id + PRE);
        assertNull(n.sound);
        assertNull(n.vibrate);
        assertEquals(0, n.flags & Notification.FLAG_INSISTENT);
        Intent slider = shadowOf(app).getNextStartedActivity();
        assertEquals(id + PRE, slider.getIntExtra("requestCode", 0));
        assertEquals(0, slider.getIntExtra("temporary", 1));

        // Once the row is deleted, the fired alarm posts no notification and starts no activity.
        main.database.delete(ReminderColumns.reminderTableName, "_id=" + id, null);
        new AlarmReceiver().onReceive(app, alarmIntent(id));
        assertNull(notes.getNotification(id));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
