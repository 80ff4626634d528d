/*
 * Exercises SliderActivity, the screen shown when a reminder's alarm fires, along the same path a
 * real alarm takes. slider() stores a reminder through MainActivity, runs the daily tick that
 * schedules today's alarms, hands the saved intent of the chosen alarm's PendingIntent to
 * AlarmReceiver, and builds the activity that AlarmReceiver starts. The tests then check what the
 * slider shows, whether it starts locked, what each button does to the alarm, the reminder and the
 * started activities, and the timers that close the slider or lock the device. The id field
 * carries the last stored reminder's id from slider() to the assertions.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SliderActivityTest {
    /**
     * The application and its keyguard are shared across slider() calls; the keyguard shadow's
     * lock state is set again for each slider.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
    private MainActivity main;
    /**
     * Request code of the reminder's main alarm; the delete test shows its pre-alarm under id +
     * 1000000.
     */
    private int id;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Gives today at 09:30 with the given action code and contact; in these tests action 1 goes
     * with the call button, 2 with SMS and 3 with e-mail.
     */
    private static Reminder today(String message, int action, String contact) {
        Reminder r = TestSupport.reminder(Calendar.getInstance(), 9, 30, message);
        r.action = action;
        r.actionContact = contact;
        return r;
    }

    /** Stores r, runs the daily tick and delivers the alarm id + offset as AlarmReceiver does. */
    private SliderActivity slider(Reminder r, int offset, boolean locked) {
        id = (int) TestSupport.store(main, r);
        TestSupport.dailyTick(app);
        // The lock state is set before AlarmReceiver runs, so both the receiver and the new slider
        // see it; a slider built while locked starts with its buttons disabled.
        shadowOf(keyguard).setKeyguardLocked(locked);
        // Offset 0 picks the main alarm and 1000000 picks the pre-alarm; if the daily tick
        // scheduled no alarm under that code, TestSupport.alarm returns null and this line throws.
        Intent alarm = shadowOf(TestSupport.alarm(app, id + offset).operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, alarm);
        // AlarmReceiver starts the slider through the application, so the slider is built from
        // exactly the intent and extras the receiver produced.
        Intent start = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SliderActivity.class, start).setup().get();
    }

    private static String text(SliderActivity s, int viewId) {
        return ((TextView) s.findViewById(viewId)).getText().toString();
    }

    private static int visibility(SliderActivity s, int viewId) {
        return s.findViewById(viewId).getVisibility();
    }

    private static boolean showsWhenLocked(SliderActivity s) {
        // Reads the window flag the slider sets to appear over the lock screen.
        return (s.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0;
    }

    private static void idle(long seconds) {
        // Advances the main looper's clock, which runs delayed tasks such as the slider's close
        // and lock timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsTheReminderLockedUntilUnlocked() {
        Reminder r = today("Dentist", 2, "5551234");
        // Color 3 is expected to paint the color bar #FF9800, and priority 2 to show circle_red.
        r.color = 3;
        r.priority = 2;
        SliderActivity s = slider(r, 0, true);

        assertTrue(text(s, R.id.slTime).startsWith("09:30"));
        assertEquals(new SimpleDateFormat("EEEE - d MMMM yyyy", Locale.ENGLISH).format(r.date),
                text(s, R.id.slDate));
        assertEquals("Dentist", text(s, R.id.slMessage));
        assertEquals(Color.parseColor("#FF9800"), ((ColorDrawable) s.findViewById(R.id.slColor).getBackground()).getColor());
        ImageView priority = s.findViewById(R.id.sl_icPriority);
        assertEquals(R.drawable.circle_red, shadowOf(priority.getDrawable()).getCreatedFromResId());
        // The alarm icon follows the default alarm = 1; repeat and pre-alarm stay hidden, and with
        // action 2 only the SMS icon and button show.
        assertEquals(View.VISIBLE, visibility(s, R.id.sl_icAlarm));
        assertEquals(View.GONE, visibility(s, R.id.sl_icRepeat));
        assertEquals(View.GONE, visibility(s, R.id.sl_icPrealarm));
        assertEquals(View.VISIBLE, visibility(s, R.id.sl_icSms));
        assertEquals(View.VISIBLE, visibility(s, R.id.bSms));
        assertEquals(View.GONE, visibility(s, R.id.bCalling));
        assertEquals(View.GONE, visibility(s, R.id.slPrealarm));

        // A slider opened while locked keeps its action buttons disabled until the unlock switch
        // is toggled.
        assertFalse(s.findViewById(R.id.bOk).isEnabled());
        assertFalse(s.findViewById(R.id.bSms).isEnabled());
        s.findViewById(R.id.swUnlock).performClick();
        assertTrue(s.findViewById(R.id.bOk).isEnabled());
        assertTrue(s.findViewById(R.id.bSms).isEnabled());
        // Unlocking stops the temporary reminder's 30 s close; each toggle restarts the 30 s
        // after which the slider stops showing over the lock screen.
        idle(20);
        // Toggling again at 20 s restarts the timer, so 30 s after the start the slider is still
        // open and still flagged; it loses the flag only 30 s after this toggle.
        s.findViewById(R.id.swUnlock).performClick();
        idle(10);
        assertFalse(s.isFinishing());
        assertTrue(showsWhenLocked(s));
        idle(20);
        assertFalse(showsWhenLocked(s));
    }

    // A pre-alarm shows the event's time and day, with the pre-alarm label; a fixed one starts unlocked.
    @Test
    public void prealarmShowsTheEventTime() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Reminder r = TestSupport.reminder(tomorrow, 9, 30, "Trip");
        r.preAlarm = 5;
        // The reminder is tomorrow, so today's tick schedules only its pre-alarm, which this
        // offset delivers; an unlocked keyguard gives the fixed kind of slider.
        SliderActivity s = slider(r, 1000000, false);

        assertTrue(text(s, R.id.slTime).startsWith("09:30"));
        assertEquals(new SimpleDateFormat("EEEE - d MMMM yyyy", Locale.ENGLISH).format(r.date),
                text(s, R.id.slDate));
        assertEquals("Pre-alarm (1 day)", text(s, R.id.slPrealarm));
        assertEquals(View.VISIBLE, visibility(s, R.id.sl_icPrealarm));
        // Priority keeps its default here, so the priority icon is hidden.
        assertEquals(View.GONE, visibility(s, R.id.sl_icPriority));
        assertTrue(s.findViewById(R.id.bOk).isEnabled());
    }

    @Test
    public void okCancelsTheAlarmAndCloses() {
        SliderActivity s = slider(today("Dentist", 0, ""), 0, false);
        // The main alarm exists before OK is pressed, so its absence afterwards shows that OK
        // cancelled it.
        assertNotNull(TestSupport.alarm(app, id));
        s.findViewById(R.id.bOk).performClick();
        assertNull(TestSupport.alarm(app, id));
        assertTrue(s.isFinishing());
    }

    @Test
    public void postponeReschedulesTheAlarmLater() {
        Reminder r = today("Dentist", 0, "");
        SliderActivity s = slider(r, 0, false);
        s.findViewById(R.id.bDelay).performClick();
        // The postponed time is taken from the clock during the click, so the trigger must fall
        // between before and after plus 10 minutes (600000 ms).
        long before = System.currentTimeMillis();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 10 minutes
        long after = System.currentTimeMillis();

        long trigger = TestSupport.alarm(app, id).triggerAtTime;
        assertTrue(trigger >= before + 600000L && trigger <= after + 600000L);
        // The rescheduled alarm still carries the reminder's own date under "when", not the
        // postponed time.
        assertEquals(r.date, shadowOf(TestSupport.alarm(app, id).operation).getSavedIntent().getLongExtra("when", 0));
        assertEquals("Reminder postponed.", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void editOpensTheReminderInMainActivity() {
        SliderActivity s = slider(today("Dentist", 0, ""), 0, false);
        s.findViewById(R.id.bEdit).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity receives the alarm id under "id_slider"; UpcomingEventsTest shows that it
        // then opens the editor on that reminder.
        assertEquals(id, next.getIntExtra("id_slider", 0));
        assertTrue(s.isFinishing());
    }

    @Test
    public void deleteRemovesTheReminderAndItsAlarms() {
        Reminder r = today("Dentist", 0, "");
        // Giving the reminder a pre-alarm means a second alarm exists under id + 1000000, so the
        // test can check that delete cancels both.
        r.preAlarm = 1;
        SliderActivity s = slider(r, 0, false);
        assertNotNull(TestSupport.alarm(app, id + 1000000));
        s.findViewById(R.id.bDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button before the database and alarms are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(MainActivity.loadReminder(id, main.database));
        assertNull(TestSupport.alarm(app, id));
        assertNull(TestSupport.alarm(app, id + 1000000));
        assertEquals("Reminder deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void actionButtonsStartCallSmsAndEmail() {
        SliderActivity s = slider(today("Call", 1, "5551234"), 0, false);
        s.findViewById(R.id.bCalling).performClick();
        Intent call = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // Call opens the dialer with a tel: URI through ACTION_VIEW, so nothing is dialled
        // directly.
        assertEquals(Uri.parse("tel:5551234"), call.getData());
        assertTrue(s.isFinishing());

        Reminder r = today("Sms", 2, "5551234");
        r.actionMessage = "Running late";
        // Each slider() call stores a new reminder and replaces id.
        s = slider(r, 0, false);
        s.findViewById(R.id.bSms).performClick();
        Intent sms = shadowOf(s).getNextStartedActivity();
        // The SMS screen is chosen by the type vnd.android-dir/mms-sms, with the number in
        // "address" and the text in "sms_body".
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("5551234", sms.getStringExtra("address"));
        assertEquals("Running late", sms.getStringExtra("sms_body"));
        assertTrue(s.isFinishing());

        r = today("Mail", 3, "ann@example.com");
        r.actionSubject = "Minutes";
        s = slider(r, 0, false);
        s.findViewById(R.id.bEmail).performClick();
        // The e-mail is wrapped in a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"ann@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Minutes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(s.isFinishing());
    }

    @Test
    public void idleSliderClosesAndTemporaryOneLocksTheDevice() {
        SliderActivity s = slider(today("Fixed", 0, ""), 0, false);
        // An unlocked (fixed) slider closes after 60 s: still open at 59 s, finishing at 60 s.
        idle(59);
        assertFalse(s.isFinishing());
        idle(1);
        assertTrue(s.isFinishing());

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // An active device admin lets the temporary slider's timeout call lockNow.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyDeviceAdminReceiver.class));
        s = slider(today("Temporary", 0, ""), 0, true);
        shadowOf(keyguard).setKeyguardLocked(false); // the slider shows over the keyguard
        // A slider started locked closes after 30 s instead of 60 s, and locks the device as it
        // closes.
        idle(29);
        assertFalse(s.isFinishing());
        idle(1);
        assertTrue(keyguard.isKeyguardLocked()); // lockNow locks the keyguard
        assertTrue(s.isFinishing());
    }
}
