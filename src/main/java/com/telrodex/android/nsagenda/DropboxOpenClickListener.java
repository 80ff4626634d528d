/*
 * Opens Dropbox through a view intent, using one link when the Dropbox app package is installed
 * and a browser link otherwise.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Go to Dropbox button
class DropboxOpenClickListener implements View.OnClickListener {
    final DBRoulette activity;

    DropboxOpenClickListener(DBRoulette act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Both targets come from string resources, so changing them needs no code change.
        String url = activity.isPackageInstalled("com.dropbox.android") ? activity.getResources().getString(R.string.fullLinkDropBox) : activity.getResources().getString(R.string.fullLinkDropBoxBrowser);
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(in);
    }
}
