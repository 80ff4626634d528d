/*
 * Robolectric tests of the search toolbar in MainActivity: a search moves forward or backward from
 * the selected day to the next reminder whose message matches, then selects that day and shows a
 * toast. An empty field only warns. search runs the search task on its own single-thread executor,
 * waits for it, then idles the main looper so the result reaches the views before the asserts.
 * stop shuts that executor down after each test.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity main;
    private ExecutorService background;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // shutdownNow stops the executor even when a test fails before search has waited for it.
        if (background != null) background.shutdownNow();
    }

    private static Calendar day(int offset) {
        // Offsets count from now and keep the current time of day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return c;
    }

    /** Types the words, presses the button and waits for the EventSearchTask it starts. */
    private void search(String words, int button) throws InterruptedException {
        background = Executors.newSingleThreadExecutor();
        // Background work of paused AsyncTasks goes to this executor, so the test can wait for it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        main.searchEdit.setText(words);
        main.findViewById(button).performClick();
        // shutdown lets the task the click queued finish, and awaitTermination waits up to 10
        // seconds; returning false fails the test.
        background.shutdown();
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        // Runs the task's result delivery on the main looper, so the selected day and list are
        // updated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOnDay(Calendar day, String message) {
        // The expected header is built like the activity's day text: weekday name, " - ", day of
        // month, month name and year.
        assertEquals(MyApp.formatDateName(day.get(Calendar.DAY_OF_WEEK), 3, main) + " - "
                + day.get(Calendar.DAY_OF_MONTH) + " " + MyApp.formatDateName(day.get(Calendar.MONTH), 1, main)
                + " " + day.get(Calendar.YEAR), ((TextView) main.findViewById(R.id.txtDay)).getText());
        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for the first reminder.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(message, ((TextView) row.findViewById(R.id.tlMessage)).getText().toString());
        assertEquals("Reminder found.", ShadowToast.getTextOfLatestToast());
    }

    // The selected day itself is skipped; any typed word matches, whatever its case, and a
    // leading space adds no empty word that would match every reminder.
    @Test
    public void searchesForwardAndBackward() throws InterruptedException {
        TestSupport.store(main, TestSupport.reminder(day(0), 10, 0, "Dentist today"));
        TestSupport.store(main, TestSupport.reminder(day(3), 10, 0, "Dentist appointment"));
        TestSupport.store(main, TestSupport.reminder(day(-2), 10, 0, "Buy milk"));
        // The menu item opens the search toolbar, which must be visible before its buttons are
        // used.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_main_search));
        assertEquals(View.VISIBLE, main.searchToolbar.getVisibility());

        // "xyz" matches nothing and "DENTIST" matches both dentist reminders; today's is skipped,
        // so the search lands three days ahead.
        search("xyz DENTIST", R.id.actionSearchNext);
        assertOnDay(day(3), "Dentist appointment");
        // The backward search starts from the day the last search selected and passes today's
        // reminder to reach two days back.
        search(" milk", R.id.actionSearchPrev);
        assertOnDay(day(-2), "Buy milk");
    }

    @Test
    public void emptyFieldOnlyWarns() {
        // Both buttons show the warning toast and start no search, so two toasts are counted and
        // no dialog appears.
        main.findViewById(R.id.actionSearchNext).performClick();
        assertEquals("Enter some text to search.", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.actionSearchPrev).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
