/*
 * Restores the local "dbAgenda" database from Dropbox in the background behind a spinner-style
 * progress dialog. doInBackground first queries the remote "/dbAgenda" entry and stops if that
 * result's n flag is set. Otherwise it writes the download straight over the local database file.
 * The outcome text goes into resultMessage, which onPostExecute toasts after dismissing the
 * dialog.
 */
package com.telrodex.android.nsagenda;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

public class DropboxRestoreTask extends AsyncTask<Void, Long, Boolean> {
    private com.dropbox.client2.a_2 dropboxApi;
    private String resultMessage;
    private String remotePath;
    private Context context;
    private final ProgressDialog progressDialog;
    /**
     * Denominator for updateProgress; it must be set before any progress is published.
     */
    private Long totalBytes;
    /**
     * Checked once before any network work; true makes the task return false at once.
     */
    private boolean cancelled;

    public DropboxRestoreTask(Context c, com.dropbox.client2.a_2 api, String dropboxPath, ImageView imgLastBkp) {
        context = c.getApplicationContext();
        dropboxApi = api;
        remotePath = dropboxPath;
        progressDialog = new ProgressDialog(c);
        // The file name is fixed here; the constructor's path only supplies the remote folder.
        progressDialog.setMessage(context.getResources().getString(R.string.btnRestore) + " dbAgenda");
        progressDialog.show();
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (cancelled) {
                return false;
            }
            // Get the file's metadata and stop if the remote file is flagged
            if (dropboxApi.a("/dbAgenda", 1, null, false, null).n) {
                resultMessage = context.getResources().getString(R.string.msgRestoreDbNotExist);
                return false;
            }
            // Download the remote database over the local one
            String localPath = context.getDatabasePath("dbAgenda").getPath();
            File file = new File(localPath);
            FileOutputStream outputStream = new FileOutputStream(file);
            String path = remotePath + "dbAgenda";
            try {
                dropboxApi.a(path, null, outputStream, null);
            } finally {
                // Closed even when the download throws, so the database file is not left open.
                outputStream.close();
            }

            resultMessage = context.getResources().getString(R.string.msgRestoreOk);
            return true;

        } catch (com.dropbox.client2.a.k e) {
            resultMessage = "This app wasn't authenticated properly.";
        } catch (com.dropbox.client2.a.f e) {
            resultMessage = "Download canceled";
        } catch (com.dropbox.client2.a.i e) {
            // Server responded with an error.
            if (e.b == 304) {
                // Not modified
            } else if (e.b == 401) {
                // Unauthorized
            } else if (e.b == 403) {
                // Forbidden
            } else if (e.b == 404) {
                // Not found
            } else if (e.b == 406) {

            } else if (e.b == 415) {

            } else if (e.b == 507) {
                // Insufficient storage
            } else {
                // Something else

            }
            // Use the server's error message, falling back to the other one
            resultMessage = e.a.b;
            if (resultMessage == null) {
                resultMessage = e.a.a;
            }
        } catch (com.dropbox.client2.a.c e) {
            // Network error
            resultMessage = "Network error.  Try again.";
        } catch (com.dropbox.client2.a.e e) {
            resultMessage = "Dropbox error.  Try again.";
        } catch (com.dropbox.client2.a.a_2 e) {
            resultMessage = "Unknown error.  Try again.";
        } catch (IOException e) {
            e.printStackTrace();
            // This also covers failure to open the local database file for writing.
            resultMessage = e.getMessage();
        }
        return false;
    }

    protected void showRestoreResult(final Boolean result) {
        progressDialog.dismiss();
        if (result) {
            // Success and failure show the same field; only the message text tells them apart.
            showToast(resultMessage);
        } else {
            showToast(resultMessage);
            return;
        }
    }

    protected void updateProgress(Long... progress) {
        // Rounds to the nearest percent: 1 byte of 3 gives 33.33 + 0.5 = 33.83, shown as 33.
        int percentage = (int) (100.0 * (double) progress[0] / totalBytes + 0.5);
        progressDialog.setProgress(percentage);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showRestoreResult(result);
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        updateProgress(progress);
    }
}
