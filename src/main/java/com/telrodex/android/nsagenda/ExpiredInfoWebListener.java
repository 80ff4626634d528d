/*
 * Opens the URL from the infoWeb resource with ACTION_VIEW, so the system picks the app that
 * handles it.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ExpiredInfoWebListener implements View.OnClickListener
{

    final ExpiredActivity activity;

    ExpiredInfoWebListener(ExpiredActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {

        String url;

        url = activity.getResources().getString(R.string.infoWeb);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
