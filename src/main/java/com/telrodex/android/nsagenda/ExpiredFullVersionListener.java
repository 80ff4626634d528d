/*
 * Opens the full version page, using the store-app link when MyApp.storePackage is installed and
 * the browser link otherwise.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ExpiredFullVersionListener implements View.OnClickListener
{

    final ExpiredActivity activity;

    ExpiredFullVersionListener(ExpiredActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        String link;

        // isPackageInstalled decides which of the two string resources is parsed into the
        // ACTION_VIEW URI.
        link = activity.isPackageInstalled(MyApp.storePackage) ? activity.getResources().getString(R.string.fullVerLinkAppGoogle) : activity.getResources().getString(R.string.fullVerLinkGoogleBrowser);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(intent);
    }
}
