/*
 * Checks in the background whether this device's entry in a users XML list is more than 60 days
 * old, then toasts the days left on the UI thread. checkDemoStatus fetches the document over HTTP,
 * finds the first user element whose android_id matches the device id, and counts 60 days from
 * that element's date. It returns "true" or "false" as a string. It sets daysRemaining only when a
 * match is found, and showDemoRemaining relies on that to decide whether to show anything. The
 * task's arguments are ignored.
 */
package com.telrodex.android.nsagenda;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DemoCheckTask extends AsyncTask<String, Void, String> {
    /**
     * Device id that is compared with each user entry; it is set during the background check.
     */
    String androidId;
    /**
     * Days until expiry, from the formula below; stays null unless a matching user is found.
     */
    Long daysRemaining;
    Context context;

    public DemoCheckTask(Context c) {
        context = c;
    }

    protected String checkDemoStatus(String... urls) {
        URL url;
        HttpURLConnection con;
        // Returned unchanged when no user matches or an exception is caught, so those cases count
        // as not expired.
        String isexpired = "false";

        try {
            url = new URL("http://www.vendor.example/xml-evo/users.xml");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setDoOutput(true);
            con.connect();

            ContentResolver cr = context.getApplicationContext().getContentResolver();
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);

            // Fallback id when the device has no android id
            if (androidId == null || androidId.equals("")) {
                // A device without an id gets one built from manufacturer and model, so it can
                // still match an entry.
                androidId = "xxxx" + "-" + MyApp.deviceManufacturer + "-" + MyApp.deviceModel + "-" + "xxxx";
            }

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Reject DOCTYPE declarations so no external entities are resolved
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException unsupported) {
                // If the parser rejects that feature, entity expansion is switched off instead.
                dbf.setExpandEntityReferences(false);
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document xmlDoc = db.parse(con.getInputStream());
            UsersXmlParser usersParser = new UsersXmlParser();
            // The document returned by the helper replaces the one just parsed before user
            // elements are collected.
            xmlDoc = usersParser.prepareDocument(xmlDoc);
            NodeList listOfUsers = xmlDoc.getElementsByTagName("user");

            //loop for each user
            for (int s = 0; s < listOfUsers.getLength(); s++) {
                Element e = (Element) listOfUsers.item(s);

                String user_android_id = usersParser.getTagValue(e, "android_id");
                String date = usersParser.getTagValue(e, "data");
                // The first matching user decides the result; later entries are not examined.
                if (user_android_id.equals(androidId)) {
                    Calendar demoDate = Calendar.getInstance();

                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
                    try {
                        // If the date cannot be parsed, demoDate keeps the current time, so about
                        // 60 days remain.
                        Date dateResult = format.parse(date);
                        demoDate.setTime(dateResult);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    Long today = System.currentTimeMillis();
                    demoDate.add(Calendar.DAY_OF_YEAR, 60);
                    Long demoExpiring = demoDate.getTimeInMillis();
                    //Determine time remaining (in days)
                    daysRemaining = (demoExpiring - today) / 86400000 + 1;
                    isexpired = today > demoExpiring ? "true" : "false";
                    return isexpired;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return isexpired;
    }

    @Override
    protected String doInBackground(String... args) {
        return checkDemoStatus(args);
    }

    protected void showDemoRemaining(String result) {
        // An expired result or a missing match shows no toast.
        if (result.equals("false") && daysRemaining != null) {
            String demoRemaining;
            String msgDemo;
            demoRemaining = daysRemaining.toString();
            msgDemo = context.getResources().getString(R.string.msgDemoDaysRemaining);
            Toast.makeText(context, msgDemo + " " + demoRemaining, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        showDemoRemaining(result);
    }
}
