/*
 * Checks the home-screen widget: the RemoteViews MyWidgetProvider sets, applied in a host view;
 * the rows MyWidgetService's factory builds for upcoming reminders; the intents that a row tap and
 * the go-to-app button start; and MyApp.formatTimeLeft's label. setUp moves the default zone to a
 * whole-hour GMT offset where it is now between 12:00 and 13:00. tearDown restores the zone that
 * was saved when the test object was created.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone saved = TimeZone.getDefault();
    private MainActivity main;

    // A fixed-offset zone where it is now between 12:00 and 13:00, so "later today" always exists.
    @Before
    public void setUp() {
        // At 17:xx UTC this gives −5, and the format "%+03d" writes it as "GMT-05:00"; at 00:xx
        // UTC it gives "GMT+12:00".
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // MainActivity is built after the zone change, so stored times use the new zone.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Idling first lets a sent PendingIntent start its activity before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void widgetListsUpcomingRemindersAndOpensThem() {
        Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // 10:00 today is already past and is left out, 14:15 is later today, and 08:00 tomorrow
        // appears as the second row.
        TestSupport.store(main, TestSupport.reminder(today, 10, 0, "Past"));
        int dentist = (int) TestSupport.store(main, TestSupport.reminder(today, 14, 15, "Dentist"));
        TestSupport.store(main, TestSupport.reminder(tomorrow, 8, 0, "Gym"));

        // The shadow applies the widget without a host, which drops the remote adapter: apply
        // onUpdate's RemoteViews in a host view as the launcher does.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_main);
        // Reads the shadow's private map of widgets and the RemoteViews that onUpdate last set,
        // because the shadow gives no public way to get them.
        Map<Integer, ?> infos = ReflectionHelpers.getField(widgets, "widgetInfos");
        RemoteViews views = ReflectionHelpers.getField(infos.get(widgetId), "lastRemoteViews");
        // A host view is needed as the parent so that the remote adapter is kept.
        View widget = views.apply(app, new AppWidgetHostView(app));
        ListView list = widget.findViewById(R.id.listWidget);
        assertEquals(2, list.getAdapter().getCount()); // served by MyWidgetService

        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(MyWidgetService.class)
                .create().get().onGetViewFactory(new Intent());
        // onCreate has to run before getCount and getViewAt, because the count and rows come from
        // data read there.
        factory.onCreate();
        assertEquals(2, factory.getCount());
        View[] rows = new View[2];
        for (int i = 0; i < 2; i++) {
            RemoteViews rv = factory.getViewAt(i);
            rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as RemoteViewsService does
            // Each row is applied with the list as its parent, as a launcher would apply a
            // collection row.
            rows[i] = rv.apply(app, list);
        }
        // The expected time comes from MyApp.formatTime, so the check doesn't depend on the clock
        // format.
        assertEquals(MyApp.formatTime(14, 15, app), text(rows[0], R.id.tlTime));
        assertEquals("Dentist", text(rows[0], R.id.tlMessage));
        assertEquals("Today", text(rows[0], R.id.divDays));
        assertEquals("Gym", text(rows[1], R.id.tlMessage));
        assertEquals("Tomorrow", text(rows[1], R.id.divDays));

        // Tap the first row inside the widget's list, as the launcher's adapter hosts the rows.
        list.setAdapter(new ArrayAdapter<View>(app, 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return rows[position];
            }
        });
        // Without measure and layout the list has no child views, and getChildAt(0) would return
        // null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = nextStarted();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a row opens MainActivity with that reminder's id under "id_slider".
        assertEquals(dentist, open.getIntExtra("id_slider", 0));

        widget.findViewById(R.id.btnGoToApp).performClick();
        open = nextStarted();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The go-to-app button opens MainActivity with no extras, so no reminder is opened.
        assertNull(open.getExtras());
    }

    // The widget's time-left label: days only beyond a week, rounding up past 12 h or 30 min.
    @Test
    public void timeLeftRounding() {
        // 9 d 13 h 20 min rounds up to "10d " because 13 h is over 12 h; with 11 h it stays "9d ".
        // At 7 days, hours are still shown.
        assertEquals("10d ", timeLeft(9, 13, 20, 0));
        assertEquals("9d ", timeLeft(9, 11, 20, 0));
        assertEquals("7d 13h ", timeLeft(7, 13, 20, 0));
        // 2 d 5 h 40 min rounds up to 6 h because 40 min is over 30; 20 min leaves 5 h. Under a
        // day, seconds are dropped, and under a minute gives "<1min".
        assertEquals("2d 6h ", timeLeft(2, 5, 40, 0));
        assertEquals("2d 5h ", timeLeft(2, 5, 20, 0));
        assertEquals("5h 20min", timeLeft(0, 5, 20, 30));
        assertEquals("<1min", timeLeft(0, 0, 0, 40));
        // A time already passed, here a minute ago, gives "scaduto".
        assertEquals("scaduto", timeLeft(0, 0, -1, 0));
    }

    private String timeLeft(int days, int hours, int minutes, int seconds) {
        Calendar alarm = Calendar.getInstance();
        // Everything is turned into seconds: 2 d 5 h 40 min is ((48 + 5) × 60 + 40) × 60 = 193200
        // s from now.
        alarm.add(Calendar.SECOND, ((days * 24 + hours) * 60 + minutes) * 60 + seconds);
        // formatTimeLeft takes the alarm's hour and minute separately from its millis, so both are
        // read from the same calendar.
        return MyApp.formatTimeLeft(app, alarm.getTimeInMillis(),
                alarm.get(Calendar.HOUR_OF_DAY), alarm.get(Calendar.MINUTE));
    }
}
