/*
 * Robolectric tests that press each button of ExpiredActivity and check the Intent it starts, plus
 * one test of how UsersXmlParser reads a users list. Each test gets a fresh activity from setUp.
 * click turns a button press into the Intent the shadow recorded, and link also requires that
 * Intent to be ACTION_VIEW and returns its data. The store tests first install a fake store
 * package, which switches the two store buttons from the web address to the market scheme.
 */
package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class ExpiredActivityTest {
    /**
     * Store buttons give this address when no store package is installed, and MARKET once one is.
     */
    private static final String BROWSER = "https://play.google.com/store/apps/details?id=com.telrodex.android.nsagenda";
    private static final String MARKET = "market://details?id=com.telrodex.android.nsagenda";
    private ExpiredActivity expired;

    @Before
    public void setUp() {
        expired = Robolectric.buildActivity(ExpiredActivity.class).setup().get();
    }

    private Intent click(int id) {
        expired.findViewById(id).performClick();
        // getNextStartedActivity takes the oldest recorded start off the shadow's queue, so each
        // click is paired with its own Intent; a button that starts nothing yields null, and the
        // caller fails on it.
        return shadowOf(expired).getNextStartedActivity();
    }

    private Uri link(int id) {
        Intent view = click(id);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getData();
    }

    @Test
    public void buttonsDoTheirJobs() {
        // The mail button wraps its send Intent in a chooser, so the mail itself is read from
        // EXTRA_INTENT.
        Intent chooser = click(R.id.bEmail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"info@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(expired.getString(R.string.app_name) + " v"));

        assertEquals(Uri.parse(BROWSER), link(R.id.bDownload));
        assertEquals(Uri.parse(BROWSER), link(R.id.bGooglePlay));
        assertEquals(Uri.parse("http://www.vendor.example"), link(R.id.bWebSite));
        // Backup starts an explicit Intent, so it is checked by component class rather than by
        // action.
        assertEquals(DBRoulette.class.getName(), click(R.id.bBackup).getComponent().getClassName());

        // Close starts no activity, so it is checked through isFinishing instead of click.
        expired.findViewById(R.id.bClose).performClick();
        assertTrue(expired.isFinishing());
    }

    @Test
    public void storeLinksOpenTheStoreAppWhenInstalled() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the package on the shadow package manager makes it visible to the activity's
        // later clicks.
        shadowOf(expired.getPackageManager()).installPackage(store);
        assertEquals(Uri.parse(MARKET), link(R.id.bDownload));
        assertEquals(Uri.parse(MARKET), link(R.id.bGooglePlay));
    }

    // The users list of the licence check, read as DemoCheckTask reads it.
    @Test
    public void usersListGivesEachUsersIdAndDate() throws Exception {
        // The second id is split by a CDATA section, and whitespace text sits before the first
        // user, so getTagValue must join "d" and "ef" and skip non-element nodes to return "def".
        String xml = "<users>\n <user><android_id>abc</android_id><data>2015-01-02 10:00:00</data></user>"
                + "<user><android_id>d<![CDATA[ef]]></android_id><data>2015-03-04 11:00:00</data></user></users>";
        Document parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        UsersXmlParser parser = new UsersXmlParser();
        // Lookups go through the document prepareDocument returns, not through the raw parse.
        Document doc = parser.prepareDocument(parsed);
        Element second = (Element) doc.getElementsByTagName("user").item(1);
        assertEquals("def", parser.getTagValue(second, "android_id"));
        assertEquals("2015-03-04 11:00:00", parser.getTagValue(second, "data"));
    }
}
