/*
 * Drives SettingsActivity by clicking each settings row, answering the dialog or picker it opens,
 * and checking the value stored in the default SharedPreferences and the text shown on the row.
 * Each test gets a new activity from start(), built only after the default notification sound has
 * been registered with the media player shadow. open() clicks a row and drains the main looper so
 * that the row's dialog is the latest one. Some tests then check the effect elsewhere: the main
 * screen's weekday header, the repeat interval of scheduled alarms and the device admin state.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity settings;
    private SharedPreferences prefs;

    @Before
    public void start() {
        // This runs before the activity is built, because SettingsActivity looks up the default
        // notification sound's title while it sets up its rows.
        TestSupport.installNotificationSound(RuntimeEnvironment.getApplication());
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // These are the default preferences the activity writes, so keys such as "ringtone",
        // "firstweekday" and "hhDefault" can be read back directly.
        prefs = PreferenceManager.getDefaultSharedPreferences(settings);
    }

    private static void idle() {
        // Runs the tasks that clicks have posted to the main looper, so dialogs and row updates
        // exist before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the most recent AlertDialog, so it depends on the clicked row showing one; otherwise
     * it returns whatever dialog was shown earlier.
     */
    private AlertDialog open(int row) {
        settings.findViewById(row).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String shown(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void lockDialogEnablesAndDisablesDeviceAdmin() {
        // With no device admin active, the row starts in the disabled state.
        assertEquals("Lock disabled (tap to enable)", shown(R.id.tLockValue));
        Button enable = open(R.id.LockLayout).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enable", enable.getText().toString());
        enable.performClick();
        idle();
        // Enabling must ask the system to add MyDeviceAdminReceiver as device admin, through a
        // started-for-result activity.
        IntentForResult add = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, add.intent.getAction());
        ComponentName admin = new ComponentName(settings, MyDeviceAdminReceiver.class);
        assertEquals(admin, add.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        DevicePolicyManager dpm = settings.getSystemService(DevicePolicyManager.class);
        // The shadow has no system screen, so the test marks the admin active itself and then
        // delivers RESULT_OK as the system would, which makes onActivityResult refresh the row.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(settings).receiveResult(add.intent, Activity.RESULT_OK, null);
        assertEquals("Lock enabled", shown(R.id.tLockValue));
        AlertDialog d = open(R.id.LockLayout);
        // While the admin is active, the dialog hides its Enable button and only offers the
        // negative one.
        assertFalse(d.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The admin is removed at once, but the label still reads enabled until the looper
        // advances a second, so the row is refreshed by a delayed task.
        assertFalse(dpm.isAdminActive(admin));
        assertEquals("Lock enabled", shown(R.id.tLockValue));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Lock disabled (tap to enable)", shown(R.id.tLockValue));
    }

    // A result without a picked tone keeps the stored one.
    @Test
    public void ringtonePickerStoresPickedTone() {
        settings.findViewById(R.id.RingtoneLayout).performClick();
        IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // onActivityResult tells the picker's result apart by request code 5, and the picker is
        // asked for notification sounds only.
        assertEquals(5, pick.requestCode);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, pick.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        Uri chime = Uri.parse("content://media/internal/audio/media/7");
        // The picked URI gets media info just as the default sound did in start(), before the
        // result that stores it is delivered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(settings, chime), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));
        assertEquals(chime.toString(), prefs.getString("ringtone", null));
        assertEquals("7", shown(R.id.tRingtoneValue));
        // This result intent has no EXTRA_RINGTONE_PICKED_URI, which is the case the comment above
        // the test describes.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(chime.toString(), prefs.getString("ringtone", null));
    }

    @Test
    public void firstWeekdayStartsMainHeaderOnSunday() {
        // Item 0 of the weekday list is stored as the string "0" and shown as Sunday.
        shadowOf(open(R.id.WeekDayLayout)).clickOnItem(0);
        assertEquals("0", prefs.getString("firstweekday", null));
        assertEquals("Sunday", shown(R.id.tWeekDayValue));
        // The header is built when MainActivity starts, so the change only shows in a MainActivity
        // created after it.
        assertEquals("Restart the app to apply the change.", ShadowToast.getTextOfLatestToast());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView header = main.findViewById(R.id.gridHeader);
        // With Sunday first, header index 0 is "Sun" and the last of the seven cells, index 6, is
        // "Sat".
        assertEquals("Sun", header.getAdapter().getItem(0));
        assertEquals("Sat", header.getAdapter().getItem(6));
    }

    @Test
    public void renewIntervalRepeatsAlarms() {
        // Item 2 is stored as "2" and shown as "10 minutes"; AlarmScheduler reads this setting
        // when it schedules.
        shadowOf(open(R.id.RenewNotifyLayout)).clickOnItem(2);
        assertEquals("2", prefs.getString("renewnotify", null));
        assertEquals("10 minutes", shown(R.id.tRenewValue));
        // An hour ahead gives a trigger time that identifies this alarm among any others in the
        // shadow.
        long when = System.currentTimeMillis() + 3600000L;
        new AlarmScheduler(settings).scheduleAlarm(5, when, false, 0);
        AlarmManager alarms = settings.getSystemService(AlarmManager.class);
        ScheduledAlarm alarm = null;
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) if (a.triggerAtTime == when) alarm = a;
        // A 10-minute setting means a repeat interval of 10 × 60000 = 600000 ms.
        assertEquals(10 * 60000L, alarm.interval);
    }

    // Setting the time already shown stores nothing.
    @Test
    public void defaultTimePickerStoresTime() {
        settings.findViewById(R.id.DefaultTimeLayout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs.contains("hhDefault"));
        settings.findViewById(R.id.DefaultTimeLayout).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // After the picker is set to 7:45, hour and minute are stored as separate strings, "7" and
        // "45".
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("7", prefs.getString("hhDefault", null));
        assertEquals("45", prefs.getString("mmDefault", null));
        // The expected text comes from MyApp.formatTime rather than a literal, so the check
        // doesn't depend on the clock format.
        assertEquals(MyApp.formatTime(7, 45, settings), shown(R.id.tDefaultTimeValue));
    }
}
