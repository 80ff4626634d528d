/*
 * Opens the URL from the infoWeb resource with ACTION_VIEW from InfoActivity, leaving the choice
 * of handler to the system.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InfoWebListener implements View.OnClickListener
{

    final InfoActivity activity;

    InfoWebListener(InfoActivity act)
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
