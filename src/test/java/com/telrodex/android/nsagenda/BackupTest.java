/*
 * Robolectric tests of DBRoulette, the backup screen opened from MainActivity's backup menu item.
 * The dropbox.folder system property points at a JUnit temporary folder; the tests read that
 * folder as the remote copy of the "dbAgenda" database file. Linking is simulated by clicking
 * link, then pausing and resuming the screen. The tests compare file bytes and row counts before
 * and after backup and restore, and read the outcome from toasts.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Rule
    public TemporaryFolder dropbox = new TemporaryFolder();
    private MainActivity main;
    private ActivityController<DBRoulette> controller;
    private DBRoulette roulette;

    @Before
    public void setUp() {
        // Set before any activity is built, and cleared in tearDown so the next test class does
        // not see it.
        System.setProperty("dropbox.folder", dropbox.getRoot().getPath());
        // The tasks' background work runs in the click, their results on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_main_backup);
        // The backup screen is built from the intent that the menu click started.
        controller = Robolectric.buildActivity(DBRoulette.class, shadowOf(main).getNextStartedActivity()).setup();
        roulette = controller.get();
    }

    @After
    public void tearDown() {
        System.clearProperty("dropbox.folder");
    }

    private void click(int id) {
        roulette.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Restore asks for confirmation; pressing the positive button and idling lets the result toast
     * appear.
     */
    private void restore() {
        click(R.id.bRestore);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void link() {
        click(R.id.bLink);
        controller.pause().resume(); // back from the sign-in screen
    }

    private static Reminder reminder(String message) {
        return TestSupport.reminder(Calendar.getInstance(), 23, 0, message);
    }

    /**
     * Opens the database file on disk read-write (flag 0) in a separate connection, so the count
     * reflects the file that restore replaces.
     */
    private long count() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("dbAgenda").getPath(), null, 0);
        long n = db.compileStatement("select count(*) from " + ReminderColumns.reminderTableName).simpleQueryForLong();
        db.close();
        return n;
    }

    @Test
    public void backsUpAndRestoresTheDatabase() throws Exception {
        TestSupport.store(main, reminder("Kept"));
        assertEquals("Dropbox account not linked", ((TextView) roulette.findViewById(R.id.tDropboxStatus)).getText().toString());
        link();
        assertEquals("Dropbox account linked", ((TextView) roulette.findViewById(R.id.tDropboxStatus)).getText().toString());
        assertEquals("Unlink Dropbox", ((TextView) roulette.findViewById(R.id.bLink)).getText().toString());

        // Backup copies the database file byte for byte into the folder.
        click(R.id.bBackup);
        assertEquals("Backup done.", ShadowToast.getTextOfLatestToast());
        File local = main.getDatabasePath("dbAgenda");
        byte[] backedUp = Files.readAllBytes(new File(dropbox.getRoot(), "dbAgenda").toPath());
        assertArrayEquals(Files.readAllBytes(local.toPath()), backedUp);
        // The lastbackup preference holds the epoch milliseconds of today's local midnight as a
        // string.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(String.valueOf(midnight.getTimeInMillis()),
                PreferenceManager.getDefaultSharedPreferences(main).getString("lastbackup", ""));

        // A second reminder raises the count to 2; restoring the backup brings back the one-row
        // file byte for byte.
        TestSupport.store(main, reminder("Added"));
        assertEquals(2, count());
        restore();
        assertEquals("Restore done. Restart the app.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count());
        assertArrayEquals(backedUp, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void restoreWithoutBackupAndBackupWhileUnlinkedFail() {
        TestSupport.store(main, reminder("Kept"));
        // Before linking, backup fails with the authentication toast and stores no lastbackup.
        click(R.id.bBackup);
        assertEquals("This app wasn't authenticated properly.", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("lastbackup"));

        // Once linked, restoring without a backup file shows some toast other than success and
        // leaves the local row.
        link();
        restore();
        assertNotEquals("Restore done. Restart the app.", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, count());
    }

    @Test
    public void openDropboxUsesTheBrowserWithoutTheApp() {
        // In this environment the click starts a VIEW intent for the website.
        click(R.id.bOpenDropbox);
        Intent view = shadowOf(roulette).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.dropbox.com"), view.getData());
    }
}
