/*
 * Robolectric tests of MainActivity's month grid: the weekday header, 42 day cells starting on the
 * first weekday, today's highlight, the day list and the markers that stored reminders add to
 * cells. They also change the first weekday through preferences, tap a cell, fling to change month
 * and year, and go back to today. grid and list idle the main looper before each lookup, so views
 * reflect updates posted by earlier steps. cellOf and dateOf find cells and dates through each
 * cell's "year-month-day" tag.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {
    @Test
    public void opensOnToday() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        assertNotNull(main.findViewById(R.id.toolbar));
        ListAdapter header = ((GridView) main.findViewById(R.id.gridHeader)).getAdapter();
        // Seven header names, Monday first by default until the firstweekday preference changes
        // it.
        assertEquals(7, header.getCount());
        assertEquals("Mon", header.getItem(0));
        assertEquals("Sun", header.getItem(6));
        // 42 cells are six weeks of seven days.
        assertEquals(42, grid(main).getChildCount());
        assertEquals(Calendar.MONDAY, dateOf(grid(main).getChildAt(0)).get(Calendar.DAY_OF_WEEK));
        View cell = cellOf(main, today);
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "", text(cell, R.id.dayCalendar));
        assertEquals(R.drawable.border_today_selected, shadowOf(cell.getBackground()).getCreatedFromResId());
        String month = main.getResources().getStringArray(R.array.Months)[today.get(Calendar.MONTH)];
        assertEquals(month + " " + today.get(Calendar.YEAR), text(main, R.id.txtMonth));
        assertTrue(text(main, R.id.txtDay).endsWith(" - " + today.get(Calendar.DAY_OF_MONTH) + " " + month + " " + today.get(Calendar.YEAR)));
        // With nothing stored, the list is empty, its empty view shows and the count text is
        // blank.
        assertEquals(0, list(main).getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_empty).getVisibility());
        assertEquals("", text(main, R.id.txtNrAlarms));

        Reminder r = TestSupport.reminder(today, 23, 59, "Dentist");
        // Priority 1 is what makes circlePriority show on today's cell below.
        r.priority = 1;
        TestSupport.store(main, r);
        // Cell 0 lies 1 to 7 days before the 1st, so cell 8 falls on day 2 to 8 and cell 30 on day
        // 24 to 30, or in the next month. After the 15th the test takes cell 8, otherwise cell 30,
        // so the chosen day is never today.
        Calendar other = dateOf(grid(main).getChildAt(today.get(Calendar.DAY_OF_MONTH) > 15 ? 8 : 30));
        TestSupport.store(main, TestSupport.reminder(other, 10, 0, "Gym"));
        // The count and the list cover only the selected day, today, so the reminder on the other
        // day adds nothing.
        assertEquals("(1)", text(main, R.id.txtNrAlarms));
        assertEquals(1, list(main).getChildCount());
        assertEquals("Dentist", text(list(main).getChildAt(0), R.id.tlMessage));
        cell = cellOf(main, today);
        // Each cell with a reminder shows the first category mark and hides the second, while the
        // priority circle shows only where the priority reminder is.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.catColor_0).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.catColor_1).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.circlePriority).getVisibility());
        cell = cellOf(main, other);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.catColor_0).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.circlePriority).getVisibility());

        // "0" makes weeks start on Sunday, and a new activity is built after the commit to show
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("firstweekday", "0").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        header = ((GridView) main.findViewById(R.id.gridHeader)).getAdapter();
        assertEquals("Sun", header.getItem(0));
        assertEquals("Sat", header.getItem(6));
        assertEquals(Calendar.SUNDAY, dateOf(grid(main).getChildAt(0)).get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void tapsSwipesAndGoesBackToToday() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        // Cells 15 and 16 always hold days of the shown month; take one that is not today.
        int pos = dateOf(grid(main).getChildAt(15)).get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) ? 16 : 15;
        Calendar day = dateOf(grid(main).getChildAt(pos));
        TestSupport.store(main, TestSupport.reminder(day, 8, 30, "Meeting"));
        // The list still shows today, which has no reminder.
        assertEquals(0, list(main).getCount());
        grid(main).performItemClick(grid(main).getChildAt(pos), pos, 0);
        assertEquals(day.get(Calendar.DAY_OF_MONTH), main.selectedDay);
        assertTrue(text(main, R.id.txtDay).contains(" - " + day.get(Calendar.DAY_OF_MONTH) + " "));
        assertEquals(1, list(main).getCount());
        assertEquals("(1)", text(main, R.id.txtNrAlarms));

        // A fling left moves to the next month, and up moves to the next year. The selected date
        // becomes the 1st, so expected is set to day 1 first.
        fling(main, -150, 0);
        Calendar expected = (Calendar) today.clone();
        expected.set(Calendar.DAY_OF_MONTH, 1);
        expected.add(Calendar.MONTH, 1);
        assertShows(main, expected);
        fling(main, 0, -150);
        expected.add(Calendar.YEAR, 1);
        assertShows(main, expected);
        fling(main, 0, 150);
        fling(main, 150, 0);
        expected.add(Calendar.YEAR, -1);
        expected.add(Calendar.MONTH, -1);
        assertShows(main, expected);
        // The 1st never holds the Meeting reminder, which lies on day 9 to 16, so the list is
        // empty.
        assertEquals(0, list(main).getCount());

        // btnPrevious brings back both today's month and today as the selected day.
        main.findViewById(R.id.btnPrevious).performClick();
        assertShows(main, today);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), main.selectedDay);
    }

    private static void assertShows(MainActivity main, Calendar c) {
        String month = main.getResources().getStringArray(R.array.Months)[c.get(Calendar.MONTH)];
        assertEquals(month + " " + c.get(Calendar.YEAR), text(main, R.id.txtMonth));
        // The selected date's day must match the expected one: the 1st after flings, today after
        // btnPrevious.
        assertEquals(c.get(Calendar.DAY_OF_MONTH), main.selectedDate.get(Calendar.DAY_OF_MONTH));
        // The expected date must have a cell in the grid now shown.
        assertNotNull(cellOf(main, c));
    }

    /** A fling of (dx, dy) pixels in 30 ms over the calendar grid. */
    private static void fling(MainActivity main, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Touches start at (160, 100); the gesture then moves dx/3 and dy/3 every 10 ms, so dx =
        // -150 goes through x = 110 and 60 and lifts at 10.
        float x = 160, y = 100;
        GridView grid = grid(main);
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            int action = i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x + dx * i / 3, y + dy * i / 3, 0));
        }
        // Runs work the gesture posted, so the next checks see the new month.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GridView grid(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.gridCalendar);
    }

    static ListView list(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.list);
    }

    /** The grid cell whose tag ("year-month-day", month 0-based) is the given day, or null. */
    static View cellOf(MainActivity main, Calendar c) {
        // Calendar.MONTH is 0-based, so 5 March 2030 gives the tag "2030-2-5".
        String tag = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
        GridView grid = grid(main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (tag.equals(grid.getChildAt(i).getTag())) return grid.getChildAt(i);
        }
        return null;
    }

    static Calendar dateOf(View cell) {
        String[] p = cell.getTag().toString().split("-");
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the result is midnight of the tagged day and compares
        // equal to other dates built the same way.
        c.clear();
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        return c;
    }

    /**
     * Two overloads: one looks up the view in an activity, the other inside a cell or list row.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
