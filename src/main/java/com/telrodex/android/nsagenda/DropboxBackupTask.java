/*
 * Uploads one local file to Dropbox in the background while a horizontal progress dialog tracks
 * it. The constructor shows the dialog at once, so it must run on the UI thread before execute.
 * During doInBackground, BackupProgressListener calls reportProgress, which publishes byte counts
 * that updateProgress turns into percentages. onPostExecute dismisses the dialog and then either
 * records the backup day in shared preferences or toasts errorMessage.
 */
package com.telrodex.android.nsagenda;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;

public class DropboxBackupTask extends AsyncTask<Void, Long, Boolean> {
    private com.dropbox.client2.a_2 dropboxApi;
    private File localFile;
    /**
     * Read once at construction and used as the denominator for progress percentages.
     */
    private long fileLength;
    /**
     * Set by whichever catch block handles a failure, then shown by showUploadResult.
     */
    private String errorMessage;
    private String remotePath;
    private Context context;
    private final ProgressDialog progressDialog;
    private com.dropbox.client2.i dropboxClient;

    public DropboxBackupTask(Context c, com.dropbox.client2.a_2 api, String dropboxPath, File file) {
        // Toasts use the application context, while the dialog below needs the caller's context to
        // attach to its window.
        context = c.getApplicationContext();
        fileLength = file.length();
        dropboxApi = api;
        remotePath = dropboxPath;
        localFile = file;

        progressDialog = new ProgressDialog(c);
        progressDialog.setMax(100);
        progressDialog.setMessage(context.getResources().getString(R.string.btnBackup) + " " + file.getName());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    // Lets the upload progress listener publish progress from outside this task
    void reportProgress(long bytes) {
        publishProgress(bytes);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Create the upload request for the local file and run it
            FileInputStream fis = new FileInputStream(localFile);
            // The remote path is a plain concatenation, so a folder of "/" yields "/dbAgenda" for
            // the database file.
            String path = remotePath + localFile.getName();
            try {
                dropboxClient = dropboxApi.a(path, fis, localFile.length(), new BackupProgressListener(this));

                if (dropboxClient != null) {
                    dropboxClient.a();
                    return true;
                }
            } finally {
                // The stream is closed whether the call succeeds or throws, before any catch below
                // sets a message.
                fis.close();
            }

        } catch (com.dropbox.client2.a.k e) {
            errorMessage = "This app wasn't authenticated properly.";
        } catch (com.dropbox.client2.a.b e) {
            // The file is too big
            errorMessage = "This file is too big to upload";
        } catch (com.dropbox.client2.a.f e) {
            errorMessage = "Upload canceled";
        } catch (com.dropbox.client2.a.i e) {
            // Server responded with an error.
            if (e.b == 401) {
                // Unauthorized
            } else if (e.b == 403) {
                // Forbidden
            } else if (e.b == 404) {
                // Not found
            } else if (e.b == 507) {
                // Insufficient storage
            } else {
                // Something else
            }
            // Use the server's error message, falling back to the other one
            errorMessage = e.a.b;
            if (errorMessage == null) {
                errorMessage = e.a.a;
            }
        } catch (com.dropbox.client2.a.c e) {
            // Network error
            errorMessage = "Network error.  Try again.";
        } catch (com.dropbox.client2.a.e e) {
            errorMessage = "Dropbox error.  Try again.";
        } catch (com.dropbox.client2.a.a_2 e) {
            errorMessage = "Unknown error.  Try again.";
        } catch (IOException e) {
            errorMessage = e.getMessage();
        }
        return false;
    }

    protected void showUploadResult(final Boolean result) {
        progressDialog.dismiss();
        if (result) {
            showToast(context.getResources().getString(R.string.msgBackupOk));
            // Backup successfully, store timestamp in shared prefs (midnight)
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long last = c.getTimeInMillis();
            // commit writes synchronously on the UI thread.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lastbackup", String.valueOf(last)).commit();
        } else {
            showToast(errorMessage);
        }
    }

    protected void updateProgress(Long... progress) {
        // Adding 0.5 before the cast rounds to the nearest percent: 999 bytes of 2000 gives 49.95
        // + 0.5 = 50.45, shown as 50.
        int percentage = (int) (100.0 * (double) progress[0] / fileLength + 0.5);
        progressDialog.setProgress(percentage);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showUploadResult(result);
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        updateProgress(progress);
    }
}
