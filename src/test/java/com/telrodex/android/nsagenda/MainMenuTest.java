/*
 * Robolectric tests of MainActivity's toolbar menu: which items show, the share Intent, the screen
 * each item starts, the help text and the about screen's buttons. start builds the activity and
 * idles the main looper so posted work has run before the menu is read. click presses an item
 * through the toolbar's Menu and returns the Intent it started, and target reads that Intent's
 * class name. The share Intent is not started but kept by the share provider, so shareIntent
 * reaches it by reflection.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks queued during setup, so the toolbar menu is in its final state before any
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int item) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns false when no item with this id handles the press, so a
        // missing item fails here rather than as a null Intent later.
        assertTrue(menu.performIdentifierAction(item, 0));
        return shadowOf(main).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void menuEntriesStartTheirScreens() {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_main_download).isVisible());
        assertTrue(menu.findItem(R.id.action_main_share).isVisible());

        // The share item starts nothing on its own, so its Intent is read from the chooser model
        // rather than taken through click.
        Intent share = shareIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("An agenda app", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Try this agenda app: https://play.google.com/store/apps/details?id=com.telrodex.android.nsagenda",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Intent video = click(R.id.action_main_videoguide);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://youtu.be/0mStKsKw5jw", video.getDataString());
        assertEquals(DBRoulette.class.getName(), target(click(R.id.action_main_backup)));
        assertEquals(SettingsActivity.class.getName(), target(click(R.id.action_main_settings)));

        Intent help = click(R.id.action_main_help);
        // The help Intent is passed on to build HelpActivity, so the screen receives whatever
        // extras the main activity put in it.
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The "\\A" delimiter makes next() return the whole raw resource as one token, which the
        // help view must show unchanged.
        Scanner raw = new Scanner(main.getResources().openRawResource(R.raw.help), "UTF-8").useDelimiter("\\A");
        assertEquals(raw.next(), ((TextView) helpScreen.findViewById(R.id.tHelp)).getText().toString());
    }

    /** The intent the share provider offers: ShareActionProvider keeps it in its (hidden) model. */
    private Intent shareIntent() {
        try {
            // ActivityChooserModel is not public API, so its class and methods are found by name.
            Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
            Method get = model.getMethod("get", Context.class, String.class);
            Method intent = model.getMethod("getIntent");
            get.setAccessible(true);
            intent.setAccessible(true);
            // get is static, so it is invoked with a null target and returns the model kept for
            // the default share history file name; getIntent is then called on that model.
            return (Intent) intent.invoke(get.invoke(null, main, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes a test failure instead of a checked exception the
            // test would have to declare.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aboutShowsVersionAndLinks() {
        Intent about = click(R.id.action_main_about);
        // The about Intent from the menu is used to build InfoActivity, as the menu would launch
        // it.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.AppVersion)).getText().toString());

        info.findViewById(R.id.bGooglePlay).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.telrodex.android.nsagenda",
                shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.bEmail).performClick();
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"info@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject starts with the app name and version and is followed by more text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Agenda v1.0 "));
        info.findViewById(R.id.bWebSite).performClick();
        assertEquals("http://www.vendor.example", shadowOf(info).getNextStartedActivity().getDataString());
    }

    // With the store app installed the store link opens in it.
    @Test
    public void storeLinkUsesInstalledStore() {
        PackageInfo store = new PackageInfo();
        // Installs the package MyApp treats as the store, so the Google Play button switches to
        // the market scheme.
        store.packageName = MyApp.storePackage;
        shadowOf(main.getPackageManager()).installPackage(store);
        // Built without an Intent, unlike aboutShowsVersionAndLinks; only the installed store
        // package matters here.
        Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.bGooglePlay).performClick();
        assertEquals("market://details?id=com.telrodex.android.nsagenda",
                shadowOf(info).getNextStartedActivity().getDataString());
    }
}
