/*
 * Tests in the background whether a fixed host answers one ping and returns "true" or "false" as a
 * string; the arguments are ignored.
 */
package com.telrodex.android.nsagenda;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.UnknownHostException;

public class PingTask extends AsyncTask<String, Void, String> {

    protected String pingServer(String... urls) {
        String result = "false";

        try {
            final String server = "www.vendor.example";
            Process p = Runtime.getRuntime().exec("ping -c 1 " + server);
            // waitFor blocks the worker thread until ping exits; exit status 0 counts as
            // reachable.
            int val = p.waitFor();
            boolean reachable = (val == 0);
            result = reachable ? "true" : "false";
        } catch (UnknownHostException e1) {
        } catch (IOException e2) {
        } catch (InterruptedException e) {
        }

        // Any caught exception leaves the default "false".
        return result;
    }

    @Override
    protected String doInBackground(String... urls) {
        return pingServer(urls);
    }
}
