/*
 * Starts an email from the info screen to the infoEmail address through a chooser. The subject is
 * the app name plus the app version and device details.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class InfoFeedbackEmailListener implements View.OnClickListener
{

    final InfoActivity activity;

    InfoFeedbackEmailListener(InfoActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        String version = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Builds the suffix "v<appVersion> <manufacturer> <model> a<Android release>" appended to
        // the app name in the subject.
        String ver = "v" + MyApp.appVersion;

        ver += " " + manufacturer + " " + model + " a" + version;

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { activity.getResources().getString(R.string.infoEmail) });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name) + " " + ver);

        // let the user pick the app to send with
        Intent chooser = Intent.createChooser(emailIntent, null);
        activity.startActivity(chooser);
    }

}
