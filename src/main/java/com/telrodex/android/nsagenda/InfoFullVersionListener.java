package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the full version page in the store app when MyApp.storePackage is installed, otherwise in the
 * browser.
 */
class InfoFullVersionListener implements View.OnClickListener
{

    final InfoActivity activity;

    InfoFullVersionListener(InfoActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        String link;

        link = activity.isPackageInstalled(MyApp.storePackage) ? activity.getResources().getString(R.string.fullVerLinkAppGoogle) : activity.getResources().getString(R.string.fullVerLinkGoogleBrowser);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(intent);
    }
}
