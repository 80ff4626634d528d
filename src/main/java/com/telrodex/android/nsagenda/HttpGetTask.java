/*
 * Sends a GET request to a URL in the background and closes the connection without reading the
 * response body.
 */
package com.telrodex.android.nsagenda;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetTask extends AsyncTask<String, Void, String> {

    protected String fetchUrl(String... urls) {
        URL url;
        HttpURLConnection conn;
        String page = null;
        try {
            // Only the first argument is used; executing with no arguments throws here, outside
            // the IOException catch.
            url = new URL(urls[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            conn.getInputStream().close();
            conn.disconnect();
        } catch (IOException ex) {
        }
        // The value passed on is null whether the request succeeded or failed.
        return page;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... args) {
        return fetchUrl(args);
    }
}
