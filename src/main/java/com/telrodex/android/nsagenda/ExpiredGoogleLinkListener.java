/*
 * Opens the Google link, using the in-app link when MyApp.storePackage is installed and the
 * browser form otherwise.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ExpiredGoogleLinkListener implements View.OnClickListener
{

    final ExpiredActivity activity;

    ExpiredGoogleLinkListener(ExpiredActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        String link;

        // Each branch reads its own string resource, and the chosen one becomes the ACTION_VIEW
        // URI.
        link = activity.isPackageInstalled(MyApp.storePackage) ? activity.getResources().getString(R.string.LinkGoogle) : activity.getResources().getString(R.string.LinkGoogleBrowser);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(intent);
    }
}
