/*
 * Robolectric tests of the reminder editor working together with MainActivity: a new reminder from
 * the plus button, an edit and a delete from the list, the save checks that refuse bad repeat and
 * action settings, and a full round trip that must leave the stored row unchanged. The editor's
 * result intent is passed to MainActivity through receiveResult or onActivityResult. MainActivity
 * then writes TableReminder and TableAlarm and updates the list, the alarm counter and the month
 * grid. Some tests change the default time zone, and restoreZone puts it back after each test.
 */
package com.telrodex.android.nsagenda;

import static com.telrodex.android.nsagenda.MonthViewTest.cellOf;
import static com.telrodex.android.nsagenda.MonthViewTest.list;
import static com.telrodex.android.nsagenda.MonthViewTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * JUnit creates a new instance for each test, so this is the zone in effect before that test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void newReminderFromThePlusButton() {
        // A zone where it is now 7:xx, so the default time 9:00 is still to come today.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Offset = floorMod(19 − utcHour, 24) − 12, between −12 and +11. With utcHour 3 it is 16 −
        // 12 = +4, so local time is 7; with utcHour 20 it is 23 − 12 = +11, and 20 + 11 = 31,
        // which is also 7.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(19 - utcHour, 24) - 12)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        // The plus button starts the editor for result with code 1 and today's date in the extras.
        main.findViewById(R.id.fab).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(EditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), started.intent.getIntExtra("day", 0));
        assertEquals(today.get(Calendar.MONTH), started.intent.getIntExtra("month", 0));
        assertEquals(today.get(Calendar.YEAR), started.intent.getIntExtra("year", 0));

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, started.intent).setup().get();
        assertEquals("09:00 am", text(edit, R.id.tTime));
        ((EditText) edit.findViewById(R.id.tMessage)).setText("Dentist");
        // save returns the editor's result, and receiveResult hands it to MainActivity as if the
        // editor had finished.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, save(edit));

        // rowId holds the id of the inserted reminder.
        long id = main.rowId;
        ContentValues row = row(main.database, id);
        assertEquals("Dentist", row.getAsString("message"));
        // The hour is stored as 9 and read back as the string "9".
        assertEquals("9", row.getAsString("hh"));
        assertEquals(1, DatabaseUtils.queryNumEntries(main.database, "TableAlarm", "id_reminder=" + id));
        assertEquals(1, list(main).getCount());
        assertEquals("(1)", text(main, R.id.txtNrAlarms));
        assertEquals(View.VISIBLE, cellOf(main, today).findViewById(R.id.catColor_0).getVisibility());
        // Looks for an alarm that triggers at exactly 9:00 today and whose intent carries the new
        // id.
        Calendar nine = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 9, 0);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        boolean scheduled = false;
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            scheduled |= a.getTriggerAtMs() == nine.getTimeInMillis()
                    && shadowOf(a.operation).getSavedIntent().getIntExtra("id", 0) == id;
        }
        assertTrue(scheduled);
    }

    @Test
    public void editsAReminderFromItsRowAndDeletesIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Reminder at 23:59 today.
        long id = TestSupport.store(main, TestSupport.reminder(Calendar.getInstance(), 23, 59, "Dentist"));
        ListView list = list(main);
        // Clicking the row starts the editor with code 2 and the reminder as the parcelable
        // "values".
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(id, (long) ((Reminder) started.intent.getParcelableExtra("values")).id);

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, started.intent).setup().get();
        assertEquals("Dentist", text(edit, R.id.tMessage));
        ((EditText) edit.findViewById(R.id.tMessage)).setText("Doctor");
        // Priority item 2 shows "Very important", is stored as "2", and marks today's cell with
        // the priority circle.
        choose(edit, R.id.PriorityLayout, 2);
        assertEquals("Very important", text(edit, R.id.tPriorityValue));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, save(edit));
        // Still one row, so saving the edit updated the reminder in place.
        assertEquals(1, DatabaseUtils.queryNumEntries(main.database, "TableReminder"));
        assertEquals("2", row(main.database, id).getAsString("priority"));
        assertEquals(1, list(main).getCount());
        assertEquals("Doctor", text(list(main).getChildAt(0), R.id.tlMessage));
        assertEquals(View.VISIBLE, cellOf(main, Calendar.getInstance()).findViewById(R.id.circlePriority).getVisibility());

        // A fresh editor from the same intent; deleting after confirmation finishes it and removes
        // the reminder row and its alarm rows.
        edit = Robolectric.buildActivity(EditActivity.class, started.intent).setup().get();
        edit.findViewById(R.id.actionRemove).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(edit.isFinishing());
        assertEquals(0, DatabaseUtils.queryNumEntries(main.database, "TableReminder"));
        assertEquals(0, DatabaseUtils.queryNumEntries(main.database, "TableAlarm"));
        // Back to the main screen as Android returns to it: restarted, given the result, resumed.
        controller.pause().stop().restart();
        // The delete returns RESULT_CANCELED; after resume the list, counter and cell marker are
        // empty.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(0, list(main).getCount());
        assertEquals("", text(main, R.id.txtNrAlarms));
        assertEquals(View.GONE, cellOf(main, Calendar.getInstance()).findViewById(R.id.catColor_0).getVisibility());
    }

    @Test
    public void editorRefusesBadRepeatsAndActions() {
        // Default time preferences are strings; hour 7 and minute 45 show as "07:45 am".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("hhDefault", "7").putString("mmDefault", "45").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("day", 10).putExtra("month", Calendar.DECEMBER).putExtra("year", 2030);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertEquals("07:45 am", text(edit, R.id.tTime));
        choose(edit, R.id.RepeatingLayout, 2);
        // 10 December 2030 is a Tuesday, ticked by the weekly mode; untick it.
        edit.findViewById(R.id.tbMar).performClick();
        // With no weekday ticked, save is refused with the week day error.
        assertRefused(edit, R.string.msgWeekDayError);
        edit.findViewById(R.id.tbLun).performClick();
        choose(edit, R.id.RepeatingTimesLayout, 1);
        // An end date of 9 December, before the 10 December start, is refused; 31 March 2031 is
        // saved as 23:59:59 that day.
        endDate(edit, 2030, Calendar.DECEMBER, 9);
        assertRefused(edit, R.string.msgDateError);
        endDate(edit, 2031, Calendar.MARCH, 31);

        choose(edit, R.id.ActionLayout, 1);
        // Call with no number is refused.
        assertRefused(edit, R.string.msgActionNumberError);
        choose(edit, R.id.ActionLayout, 3);
        edit.findViewById(R.id.ActionSubjectLayout).performClick();
        type(ShadowAlertDialog.getLatestAlertDialog(), "Agenda");
        ((EditText) edit.findViewById(R.id.tActionMessage)).setText("Hello");
        // Email with a subject and a message but no address is refused; after an address is typed,
        // an empty subject is refused next.
        assertRefused(edit, R.string.msgActionEmailError);
        choose(edit, R.id.ActionContactLayout, 1);
        type(ShadowAlertDialog.getLatestAlertDialog(), "ann@example.com");
        edit.findViewById(R.id.ActionSubjectLayout).performClick();
        type(ShadowAlertDialog.getLatestAlertDialog(), "");
        assertRefused(edit, R.string.msgActionSubjectError);
        // Switching to SMS clears the message typed for email, so the typed number alone is
        // refused for the missing text.
        choose(edit, R.id.ActionLayout, 2);
        choose(edit, R.id.ActionContactLayout, 2);
        type(ShadowAlertDialog.getLatestAlertDialog(), "12345");
        assertRefused(edit, R.string.msgActionMessageError);

        ((EditText) edit.findViewById(R.id.tActionMessage)).setText("Late");
        // The result holds a bundle "values" whose parcelable "reminder" is what MainActivity
        // stores.
        Reminder r = save(edit).getBundleExtra("values").getParcelable("reminder");
        assertEquals(2, r.repeatType);
        assertEquals(1, r.repeatTimes);
        assertEquals(1, r.repeatMonday);
        assertEquals(0, r.repeatTuesday);
        assertEquals(new GregorianCalendar(2030, Calendar.DECEMBER, 10, 7, 45).getTimeInMillis(), r.date);
        assertEquals(new GregorianCalendar(2031, Calendar.MARCH, 31, 23, 59, 59).getTimeInMillis(), r.dateTo);
        assertEquals(2, r.action);
        assertEquals("12345", r.actionContact);
        assertEquals("Late", r.actionMessage);
    }

    @Test
    public void reminderRoundTripKeepsEveryColumn() {
        // Sets every column to a value other than the default, so a field lost on the way shows up
        // as a changed column.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Reminder r = TestSupport.reminder(new GregorianCalendar(2030, Calendar.DECEMBER, 10), 7, 45, "Call Ann");
        r.action = 3;
        r.actionContact = "ann@example.com";
        r.actionSubject = "Agenda";
        r.actionMessage = "Hello";
        r.actionAttachment = "/sdcard/a.pdf";
        r.color = 2;
        r.preAlarm = 1;
        r.priority = 1;
        r.repeatType = 2;
        r.repeatTimes = 3;
        r.repeatTuesday = r.repeatSaturday = 1;
        r.insistent = 1;
        r.vibration = 0;
        r.image = "img";
        r.ringtone = "ring";
        r.status = 4;
        r.int1 = 11;
        r.int2 = 12;
        r.int3 = 13;
        r.string1 = "s1";
        r.string2 = "s2";
        r.string3 = "s3";
        r.long1 = 1234567890123L;
        r.long2 = 42L;
        long id = TestSupport.store(main, r);
        ContentValues before = row(main.database, id);

        Parcel parcel = Parcel.obtain();
        // Parcel round trip; setDataPosition(0) rewinds, so reading starts at the first written
        // field.
        MainActivity.loadReminder((int) id, main.database).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Reminder loaded = Reminder.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Intent intent = new Intent(main, EditActivity.class).putExtra("values", loaded);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Called directly with code 2, the edit request code, so the row must be updated in place
        // and not inserted again.
        main.onActivityResult(2, Activity.RESULT_OK, save(edit));
        assertEquals(before, row(main.database, id));
        assertEquals(1, DatabaseUtils.queryNumEntries(main.database, "TableReminder"));
    }

    /** Clicks the editor's save; returns its result, which must be RESULT_OK. */
    private static Intent save(EditActivity edit) {
        // Fails the test if the editor refused to save.
        edit.findViewById(R.id.actionSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        return shadowOf(edit).getResultIntent();
    }

    private static void assertRefused(EditActivity edit, int message) {
        // A refused save leaves the editor open, and its toast text must match the expected
        // message.
        edit.findViewById(R.id.actionSave).performClick();
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Opens an editor row's list dialog and picks an item. */
    private static void choose(EditActivity edit, int layout, int item) {
        edit.findViewById(layout).performClick();
        // Idling lets the row show the picked item before the test reads it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(AlertDialog dialog, String value) {
        ((EditText) shadowOf(dialog).getView()).setText(value);
        confirm(dialog);
    }

    private static void endDate(EditActivity edit, int year, int month, int day) {
        edit.findViewById(R.id.RepDateToLayout).performClick();
        // The end date row opens a DatePickerDialog; updateDate and the positive button set the
        // date as a user would.
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateDate(year, month, day);
        confirm(picker);
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ContentValues row(SQLiteDatabase db, long id) {
        // All columns are read into ContentValues, so two whole rows compare with equals.
        try (Cursor c = db.query("TableReminder", ReminderColumns.allColumns, "_id=" + id, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            ContentValues values = new ContentValues();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Numbers in full: getString would round a REAL date to six digits.
                if (c.getType(i) == Cursor.FIELD_TYPE_FLOAT) values.put(c.getColumnName(i), c.getDouble(i));
                else if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) values.put(c.getColumnName(i), c.getLong(i));
                else values.put(c.getColumnName(i), c.getString(i));
            }
            return values;
        }
    }
}
