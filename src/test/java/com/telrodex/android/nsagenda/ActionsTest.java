/*
 * Robolectric tests that drive EditActivity's action rows (action type, contact, subject and
 * attachment) through their dialogs, then click the action icon and check the intent it starts.
 * Each test supplies a contact either from a fake provider (Rows), registered under the contacts
 * or call log authority, or by typing it into a text dialog. Dialogs and the work that clicks post
 * land on the main looper, so the helpers idle it before they read the latest AlertDialog and
 * after they click. The checks cover the started intent's action, MIME type and extras, and what
 * the editor rows show.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    /**
     * Rebuilt before every test by openEditor, so values set in one test do not carry into the
     * next.
     */
    private EditActivity edit;

    /** Answers a query with the asked columns of its rows; an unknown column throws. */
    public static class Rows extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. Each test must set the
         * table before calling buildContentProvider, and a later test replaces it.
         */
        static MatrixCursor table;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The result has exactly the requested columns in the requested order. The selection,
            // arguments and sort order are ignored, so every query returns all rows of the table.
            MatrixCursor out = new MatrixCursor(columns);
            // Starts again from the first row on each call, so a repeated query sees every row
            // again. Values are copied as strings; the integer 2 in data2 comes back as "2".
            for (table.moveToFirst(); !table.isAfterLast(); table.moveToNext()) {
                MatrixCursor.RowBuilder row = out.newRow();
                for (String c : columns) row.add(table.getString(table.getColumnIndexOrThrow(c)));
            }
            return out;
        }

        /**
         * The write methods do nothing; these tests only serve data through query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Before
    public void openEditor() {
        Calendar day = Calendar.getInstance();
        // Today's day, 0-based Calendar.MONTH and year, the same extras MainActivity sends for a
        // new reminder; setup() takes the activity through create, start and resume, so its views
        // exist.
        Intent i = new Intent().putExtra("day", day.get(Calendar.DAY_OF_MONTH))
                .putExtra("month", day.get(Calendar.MONTH)).putExtra("year", day.get(Calendar.YEAR));
        edit = Robolectric.buildActivity(EditActivity.class, i).setup().get();
    }

    /**
     * Runs the tasks queued on the main looper, so posted work such as showing a dialog is done
     * before the test looks for it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Idle first, so that a dialog the last click posted is already the latest one.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps an editor row and picks an item of the list dialog it opens. */
    private void choose(int row, int item) {
        edit.findViewById(row).performClick();
        // Item indexes are list positions. On the action row, 1 shows "Call", 2 gives the SMS
        // intent, 3 the email with attachment and 4 the HTML email, as the tests below assert.
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    /** Types into the latest dialog's text field and presses OK. */
    private static void type(String text) {
        // The dialog's custom view must be the EditText itself, or the cast fails.
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String shown(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    /** Answers the pick the editor started for a result with a row of a test contacts provider. */
    private IntentForResult pickContact(String column, String value) {
        // The table has the requested column plus data2 holding 2, so a query for any other column
        // fails inside Rows.
        Rows.table = new MatrixCursor(new String[] {column, "data2"});
        Rows.table.addRow(new Object[] {value, 2});
        // Registering under the contacts authority routes the returned data URI to Rows; the row
        // number 7 selects nothing, because Rows ignores the URI.
        Robolectric.buildContentProvider(Rows.class).create("com.android.contacts");
        // Call this only after a click that started a pick; with none it returns null and
        // pick.intent throws.
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // Delivers RESULT_OK to the editor's onActivityResult with the request code of the pick it
        // started.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        return pick;
    }

    /**
     * Fails unless the icon is visible, clicks it, and returns the activity it started, or null if
     * there is none.
     */
    private Intent runAction() {
        assertEquals(View.VISIBLE, edit.actionIcon.getVisibility());
        edit.actionIcon.performClick();
        return shadowOf(edit).getNextStartedActivity();
    }

    @Test
    public void callContactFromContactsDials() {
        // Action item 1 is Call, and contact item 0 picks a phone number from contacts.
        choose(R.id.ActionLayout, 1);
        assertEquals("Call", shown(R.id.tActionValue));
        choose(R.id.ActionContactLayout, 0);
        IntentForResult pick = pickContact(Phone.NUMBER, "555 0101");
        // The phone pick uses request code 1 and GET_CONTENT on the phone item type; the email
        // pick below uses 2 and ACTION_PICK.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(Phone.CONTENT_ITEM_TYPE, pick.intent.getType());
        assertEquals("555 0101", shown(R.id.tActionContactValue));
        // The number becomes a tel: URI with its space kept.
        Intent call = runAction();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:555 0101", call.getDataString());
    }

    @Test
    public void smsToCallLogNumberSendsMessage() {
        // Two call log rows give a two-item list; clicking item 1 takes the second number.
        Rows.table = new MatrixCursor(new String[] {"_id", "number", "name"});
        Rows.table.addRow(new Object[] {1, "111 2222", "Ann"});
        Rows.table.addRow(new Object[] {2, "333 4444", "Bob"});
        Robolectric.buildContentProvider(Rows.class).create("call_log");
        choose(R.id.ActionLayout, 2);
        edit.actionMessageEdit.setText("Running late");
        choose(R.id.ActionContactLayout, 1);
        // For SMS, contact item 1 opens a list of call log entries instead of a contact pick.
        AlertDialog log = dialog();
        assertEquals(2, log.getListView().getAdapter().getCount());
        shadowOf(log).clickOnItem(1);
        assertEquals("333 4444", shown(R.id.tActionContactValue));
        Intent sms = runAction();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("333 4444", sms.getStringExtra("address"));
        assertEquals("Running late", sms.getStringExtra("sms_body"));
    }

    @Test
    public void emailWithSubjectAndAttachmentSends() {
        choose(R.id.ActionLayout, 3);
        edit.actionMessageEdit.setText("See attached");
        choose(R.id.ActionContactLayout, 0);
        IntentForResult pick = pickContact(Email.ADDRESS, "ann@example.com");
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Email.CONTENT_TYPE, pick.intent.getType());
        edit.findViewById(R.id.ActionSubjectLayout).performClick();
        type("Report");
        assertEquals("Report", shown(R.id.tActionSubjectValue));

        // The attachment row starts a chooser, request code 12, that wraps a GET_CONTENT intent.
        edit.findViewById(R.id.ActionAttachmentLayout).performClick();
        IntentForResult file = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(12, file.requestCode);
        Intent target = file.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        shadowOf(edit).receiveResult(file.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/Docs/report.pdf")));
        // Only the last path segment is shown; a URI ending in /Docs/report.pdf shows
        // "report.pdf".
        assertEquals("report.pdf", shown(R.id.tActionAttachmentValue));

        // Email is sent through ACTION_CHOOSER; the wrapped SEND intent of type message/rfc822
        // carries the recipient as a one-element array, the subject, the body and the attachment
        // URI as the stream.
        Intent chooser = runAction();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
        assertArrayEquals(new String[] {"ann@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Report", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See attached", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file:///sdcard/Docs/report.pdf"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void htmlEmailToTypedAddressSendsStyledText() {
        // Item 4 sends the message as HTML, and contact item 1 lets the address be typed.
        choose(R.id.ActionLayout, 4);
        edit.actionMessageEdit.setText("<b>Hello</b> team");
        choose(R.id.ActionContactLayout, 1);
        type("team@example.com");
        edit.findViewById(R.id.ActionSubjectLayout).performClick();
        type("Minutes");
        Intent send = runAction().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/html", send.getType());
        assertArrayEquals(new String[] {"team@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The markup is parsed into styled text, so "<b>Hello</b> team" reads "Hello team" once
        // toString drops the styling.
        assertEquals("Hello team", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        // No attachment was chosen, so the stream extra is absent.
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
    }

    // The icon waits for the SMS text; a blank typed number keeps the contact; a new action clears
    // the old one's fields.
    @Test
    public void actionFieldsRules() {
        choose(R.id.ActionLayout, 2);
        // Contact item 2 for SMS is a typed number.
        choose(R.id.ActionContactLayout, 2);
        type("555 0101");
        assertEquals(View.GONE, edit.actionIcon.getVisibility());
        edit.actionMessageEdit.setText("Hi");
        // Reopening the typed number dialog shows the current number.
        choose(R.id.ActionContactLayout, 2);
        AlertDialog d = dialog();
        assertEquals("555 0101", ((EditText) shadowOf(d).getView()).getText().toString());
        type("");
        assertEquals("555 0101", shown(R.id.tActionContactValue));
        // Switching from SMS to email resets the contact and the message, and shows the attachment
        // row.
        choose(R.id.ActionLayout, 3);
        assertEquals("Not set", shown(R.id.tActionContactValue));
        assertEquals("", edit.actionMessageEdit.getText().toString());
        assertEquals(View.GONE, edit.actionIcon.getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ActionAttachmentLayout).getVisibility());
    }
}
