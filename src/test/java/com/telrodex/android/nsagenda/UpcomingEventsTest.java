/*
 * Checks the list of upcoming reminders in two ways: the encoded entries
 * AlarmScheduler.getUpcomingAlarms returns, and the path from MainActivity's next button through
 * EventsActivity back to a new MainActivity that opens the editor on the tapped reminder. Each
 * test runs in a fixed-offset zone where local time is about noon, so reminders can be placed both
 * before and after now on the same day. The previous default zone is restored after each test.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UpcomingEventsTest {
    private TimeZone savedZone;
    private MainActivity main;

    // A zone where it is now about noon, so today has both past and coming hours.
    @Before
    public void startAtNoon() {
        savedZone = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes since UTC midnight: at 15:20 UTC this is 920, so the offset is (720 − 920) ×
        // 60000 ms, 200 minutes behind UTC, which makes local time 12:00.
        long minutes = utc.getTimeInMillis() / 60000 % (24 * 60);
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 60 - minutes) * 60000, "Noon"));
        // MainActivity is built after the zone change, so everything it computes uses the noon
        // zone.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * The local day offset days from today, at hh:00:00.000.
     */
    private static Calendar day(int offset, int hh) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        c.set(Calendar.HOUR_OF_DAY, hh);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private long store(int offset, int hh, String message) {
        // Stores through MainActivity as the editor's result would, and returns the new row id.
        return TestSupport.store(main, TestSupport.reminder(day(offset, hh), hh, 0, message));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void nextButtonListsUpcomingAndOpensOne() {
        store(0, 18, "Call mum");
        long dentist = store(1, 9, "Dentist");
        main.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), next.getComponent().getClassName());

        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, next).setup().get();
        // Lets the list fill its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = events.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        View today = list.getChildAt(0);
        View tomorrow = list.getChildAt(1);
        assertEquals("Call mum", text(today, R.id.tlMessage));
        // The first row of a day carries the day label, and the first row of the list carries the
        // month name.
        assertEquals("Today", text(today, R.id.divDays));
        assertEquals(MyApp.formatDateName(day(0, 0).get(Calendar.MONTH), 1, main), text(today, R.id.divMonths));
        assertEquals("Tomorrow", text(tomorrow, R.id.divDays));

        // Tapping a row finishes both EventsActivity and the MainActivity below it, and starts a
        // new MainActivity carrying the reminder id under "id_slider".
        list.performItemClick(tomorrow, 1, 1);
        assertTrue(main.isFinishing());
        assertTrue(events.isFinishing());
        Intent open = shadowOf(events).getNextStartedActivity();
        assertEquals(dentist, open.getIntExtra("id_slider", 0));

        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        IntentForResult editor = shadowOf(reopened).getNextStartedActivityForResult();
        // The reopened MainActivity starts EditActivity with request code 2 for an existing
        // reminder, whereas TestSupport.store answers request code 1 for a new one, and it passes
        // the reminder under "values".
        assertEquals(2, editor.requestCode);
        assertEquals(EditActivity.class.getName(), editor.intent.getComponent().getClassName());
        Reminder r = editor.intent.getParcelableExtra("values");
        assertEquals(dentist, r.id.longValue());
        assertEquals("Dentist", r.message);
    }

    /**
     * Builds one entry in the form getUpcomingAlarms returns: trigger millis, id, day label and
     * month, separated by commas.
     */
    private static String entry(int offset, int hh, long id, int label, int month) {
        return day(offset, hh).getTimeInMillis() + "," + id + "," + label + "," + month;
    }

    private static int month(int offset) {
        return day(offset, 0).get(Calendar.MONTH);
    }

    /** The month of the day, or -1 when the earlier day has the same month. */
    private static int changed(int offset, int earlier) {
        return month(offset) == month(earlier) ? -1 : month(offset);
    }

    // Today's past hours and days after the 31st are left out.
    @Test
    public void upcomingAlarmsMarkFirstDaysAndMonths() {
        store(0, 8, "past");
        long b = store(0, 18, "b");
        long c = store(0, 20, "c");
        long d = store(1, 9, "d");
        long e = store(1, 10, "e");
        long f = store(2, 9, "f");
        long g = store(3, 9, "g");
        long h = store(30, 9, "h");
        store(31, 9, "too late");
        // Label 1 marks the first entry of today and 2 the first of tomorrow, and other entries
        // have 0. The month is written on the first entry and on day 2's first entry, and on later
        // days' first entries only when it differs from the previous listed day; every other entry
        // has −1.
        assertEquals(Arrays.asList(
                entry(0, 18, b, 1, month(0)), entry(0, 20, c, 0, -1),
                entry(1, 9, d, 2, changed(1, 0)), entry(1, 10, e, 0, -1),
                entry(2, 9, f, 0, month(2)), entry(3, 9, g, 0, changed(3, 2)),
                entry(30, 9, h, 0, changed(30, 3))),
                new AlarmScheduler(main).getUpcomingAlarms(main.database));
    }
}
