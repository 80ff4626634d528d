package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpiredActivityTest {
    private static final String BROWSER = "https://play.google.com/store/apps/details?id=com.telrodex.android.nsagenda";
    private static final String MARKET = "market://details?id=com.telrodex.android.nsagenda";
    private ExpiredActivity expired;

    @Before
    public void setUp() {
        expired = Robolectric.buildActivity(ExpiredActivity.class).setup().get();
    }

    private Intent click(int id) {
        expired.findViewById(id).performClick();
        return shadowOf(expired).getNextStartedActivity();
    }

    private Uri link(int id) {
        Intent view = click(id);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    @Test
    public void buttonsDoTheirJobs() {
        Intent chooser = click(R.id.bEmail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"info@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(expired.getString(R.string.app_name) + " v"));

        assertEquals(Uri.parse(BROWSER), link(R.id.bDownload));
        assertEquals(Uri.parse(BROWSER), link(R.id.bGooglePlay));
        assertEquals(Uri.parse("http://www.vendor.example"), link(R.id.bWebSite));
        assertEquals(DBRoulette.class.getName(), click(R.id.bBackup).getComponent().getClassName());

        expired.findViewById(R.id.bClose).performClick();
        assertTrue(expired.isFinishing());
    }

    @Test
    public void storeLinksOpenTheStoreAppWhenInstalled() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(expired.getPackageManager()).installPackage(store);
        assertEquals(Uri.parse(MARKET), link(R.id.bDownload));
        assertEquals(Uri.parse(MARKET), link(R.id.bGooglePlay));
    }
}
