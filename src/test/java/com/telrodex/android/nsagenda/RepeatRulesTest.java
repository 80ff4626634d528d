/*
 * Robolectric tests of which days MainActivity.queryAlarms lists a stored reminder on, for each
 * repeat type and across daylight saving changes, plus MainActivity.getWeekStart and
 * MyApp.isFirstWeekdayOfMonth. reminder builds a 9:00 reminder with a repeat type and count, store
 * saves it through TestSupport, and due queries one day and looks for the reminder's message. One
 * test changes the default time zone, and restoreZone puts back the zone captured when the test
 * instance was made.
 */
package com.telrodex.android.nsagenda;

import static java.util.Calendar.*;
import static org.junit.Assert.*;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RepeatRulesTest {
    /**
     * JUnit makes a new instance for each test, so this holds the zone from before that test
     * changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // Days of December 2030 to February 2031 (1 December 2030 is a Sunday, 1 January 2031 a Wednesday).
    @Test
    public void eachRepeatTypeMatchesItsDays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the asserts show, type 0 is a single day, and types 1 to 5 repeat by days, weeks on
        // the marked weekdays, month date, nth weekday of the month and years. A count of N means
        // every N+1 units: every3days has count 2 and falls on 28 December, 31 December and 3
        // January.
        store(main, "single", 0, 0, 2030, DECEMBER, 31);
        store(main, "every3days", 1, 2, 2030, DECEMBER, 28);
        // 23 December 2030 is a Monday. Every two weeks it falls on Monday the 23rd and Friday the
        // 27th, skips 30 December and 3 January, and resumes on 6 and 10 January.
        Reminder weeks = reminder("monFriEvery2weeks", 2, 1, 2030, DECEMBER, 23);
        weeks.repeatMonday = weeks.repeatFriday = 1;
        TestSupport.store(main, weeks);
        store(main, "every2months", 3, 1, 2030, NOVEMBER, 15);
        // 10 December is the second Tuesday. The asserts count occurrences of the weekday, not the
        // WEEK_OF_MONTH due passes: with Sunday weeks, 7 January 2031 is in week 2 yet is the
        // first Tuesday and is not due, and 14 January is.
        store(main, "secondTuesday", 4, 1, 2030, DECEMBER, 10);
        store(main, "every2years", 5, 1, 2030, DECEMBER, 20);
        Reminder until = reminder("dailyUntil5Jan", 1, 0, 2031, JANUARY, 1);
        // The end date is the last second of 5 January, so the 5th is still due and the 6th is
        // not.
        until.dateTo = new GregorianCalendar(2031, JANUARY, 5, 23, 59, 59).getTimeInMillis();
        TestSupport.store(main, until);

        assertTrue(due(main, "single", 2030, DECEMBER, 31));
        assertFalse(due(main, "single", 2030, DECEMBER, 30));
        assertFalse(due(main, "single", 2031, DECEMBER, 31));
        assertTrue(due(main, "every3days", 2030, DECEMBER, 31));
        assertTrue(due(main, "every3days", 2031, JANUARY, 3));
        assertFalse(due(main, "every3days", 2031, JANUARY, 1));
        assertFalse(due(main, "every3days", 2030, DECEMBER, 25));
        assertTrue(due(main, "monFriEvery2weeks", 2031, JANUARY, 6));
        assertTrue(due(main, "monFriEvery2weeks", 2031, JANUARY, 10));
        assertFalse(due(main, "monFriEvery2weeks", 2030, DECEMBER, 30));
        assertFalse(due(main, "monFriEvery2weeks", 2031, JANUARY, 3));
        assertFalse(due(main, "monFriEvery2weeks", 2031, JANUARY, 7));
        assertTrue(due(main, "every2months", 2031, JANUARY, 15));
        assertFalse(due(main, "every2months", 2030, DECEMBER, 15));
        assertFalse(due(main, "every2months", 2031, JANUARY, 16));
        assertTrue(due(main, "secondTuesday", 2031, JANUARY, 14));
        assertTrue(due(main, "secondTuesday", 2031, FEBRUARY, 11));
        assertFalse(due(main, "secondTuesday", 2031, JANUARY, 7));
        assertFalse(due(main, "secondTuesday", 2031, JANUARY, 21));
        assertFalse(due(main, "secondTuesday", 2031, JANUARY, 15));
        assertTrue(due(main, "every2years", 2032, DECEMBER, 20));
        assertFalse(due(main, "every2years", 2031, DECEMBER, 20));
        assertFalse(due(main, "every2years", 2032, DECEMBER, 21));
        assertTrue(due(main, "dailyUntil5Jan", 2031, JANUARY, 5));
        assertFalse(due(main, "dailyUntil5Jan", 2031, JANUARY, 6));
    }

    // Italy moves to summer time on 31 March 2030 and back on 27 October 2030.
    @Test
    public void dayIntervalsKeepStepAcrossDaylightSaving() {
        // The zone is set before the activity is built, and restoreZone undoes it after the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every other day from 25 March gives 27, 29, 31 March and 2 April. That span holds the
        // 23-hour day of 31 March, yet 2 April must still count as a step.
        store(main, "spring", 1, 1, 2030, MARCH, 25);
        Reminder weekly = reminder("wednesdays", 2, 0, 2030, MARCH, 27);
        weekly.repeatWednesday = 1;
        TestSupport.store(main, weekly);
        // From 20 October every other day reaches 28 October and 1 November, across the 25-hour
        // day of 27 October.
        store(main, "autumn", 1, 1, 2030, OCTOBER, 20);

        assertTrue(due(main, "spring", 2030, MARCH, 31));
        assertTrue(due(main, "spring", 2030, APRIL, 2));
        assertFalse(due(main, "spring", 2030, APRIL, 1));
        assertTrue(due(main, "wednesdays", 2030, APRIL, 3));
        assertFalse(due(main, "wednesdays", 2030, APRIL, 4));
        assertTrue(due(main, "autumn", 2030, OCTOBER, 28));
        assertTrue(due(main, "autumn", 2030, NOVEMBER, 1));
        assertFalse(due(main, "autumn", 2030, OCTOBER, 29));
    }

    @Test
    public void gridStartsOnTheFirstWeekdayBeforeDayOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid starts on the first weekday before the 1st of the given day's month. 1 May 2030
        // is a Wednesday, so it starts on Monday 29 April.
        assertEquals(new GregorianCalendar(2030, APRIL, 29), main.getWeekStart(new GregorianCalendar(2030, MAY, 20)));
        // 1 April 2030 is a Monday: the grid starts a full week earlier.
        assertEquals(new GregorianCalendar(2030, MARCH, 25), main.getWeekStart(new GregorianCalendar(2030, APRIL, 9)));
        // Setting the field directly switches getWeekStart to Sunday weeks. 1 June 2030 is a
        // Saturday, so the grid starts on 26 May.
        main.firstWeekday = SUNDAY;
        assertEquals(new GregorianCalendar(2030, MAY, 26), main.getWeekStart(new GregorianCalendar(2030, JUNE, 30)));
        // 1 September 2030 is a Sunday.
        assertEquals(new GregorianCalendar(2030, AUGUST, 25), main.getWeekStart(new GregorianCalendar(2030, SEPTEMBER, 1)));
    }

    // February 2030 starts on a Friday; the week starts on Sunday with one minimal day.
    @Test
    public void firstWeekdayOfMonthFollowsWeekOne() {
        long feb15 = new GregorianCalendar(2030, FEBRUARY, 15).getTimeInMillis();
        // The expectations below depend on the default calendar starting weeks on Sunday.
        assertEquals(SUNDAY, Calendar.getInstance().getFirstDayOfWeek());
        assertFalse(MyApp.isFirstWeekdayOfMonth(feb15, MONDAY));
        assertFalse(MyApp.isFirstWeekdayOfMonth(feb15, SUNDAY));
        // Only Friday and Saturday, the two days of February 2030 in week one, give true; Sunday
        // and Monday first occur in week two.
        assertTrue(MyApp.isFirstWeekdayOfMonth(feb15, FRIDAY));
        assertTrue(MyApp.isFirstWeekdayOfMonth(feb15, SATURDAY));
    }

    private static Reminder reminder(String message, int type, int times, int y, int m, int d) {
        // Every test reminder starts at 9:00 on the given date.
        Reminder r = TestSupport.reminder(new GregorianCalendar(y, m, d), 9, 0, message);
        r.repeatType = type;
        r.repeatTimes = times;
        return r;
    }

    private static void store(MainActivity main, String message, int type, int times, int y, int m, int d) {
        TestSupport.store(main, reminder(message, type, times, y, m, d));
    }

    /** Whether queryAlarms lists the reminder with this message on the given day. */
    private static boolean due(MainActivity main, String message, int y, int m, int d) {
        Calendar day = new GregorianCalendar(y, m, d);
        // queryAlarms takes the day, 0-based month, year, weekday and WEEK_OF_MONTH of that date;
        // try-with-resources closes the cursor on every path.
        try (Cursor c = MainActivity.queryAlarms(d, m, y, day.get(DAY_OF_WEEK), day.get(WEEK_OF_MONTH), main.database)) {
            while (c.moveToNext()) {
                // Reminders are matched by message alone, and the first match ends the scan.
                if (message.equals(c.getString(c.getColumnIndex("message")))) return true;
            }
        }
        return false;
    }
}
