/*
 * Toggles the Dropbox link: a logged-in activity is logged out, otherwise the activity is passed
 * to the object returned by the API's a() method.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

// Link to Dropbox button
class DropboxLinkClickListener implements View.OnClickListener {
    final DBRoulette activity;

    DropboxLinkClickListener(DBRoulette act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        if (activity.loggedIn) {
            activity.logOut();
        } else {
            // Start the remote authentication
            com.dropbox.client2.android.a_2 session = activity.dropboxApi.a();
            session.a(activity);
        }
    }
}
