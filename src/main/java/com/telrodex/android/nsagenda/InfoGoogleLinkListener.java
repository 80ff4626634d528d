package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the Google link in the app when MyApp.storePackage is installed, or in the browser otherwise.
 */
class InfoGoogleLinkListener implements View.OnClickListener
{

    final InfoActivity activity;

    InfoGoogleLinkListener(InfoActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        String link;

        link = activity.isPackageInstalled(MyApp.storePackage) ? activity.getResources().getString(R.string.LinkGoogle) : activity.getResources().getString(R.string.LinkGoogleBrowser);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(intent);
    }
}
