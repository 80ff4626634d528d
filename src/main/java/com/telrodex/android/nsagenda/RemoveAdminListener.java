/*
 * On dialog confirmation, drops the device-admin rights of the lock feature and schedules the
 * activity's runnable.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

/*******************************************************************************************
 * RemoveAdminListener removes the device admin privileges of the lock-screen feature
 * and posts the delayed runnable of SettingsActivity.
 *******************************************************************************************/

class RemoveAdminListener implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    RemoveAdminListener(SettingsActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        SettingsActivity.devicePolicyManager.removeActiveAdmin(SettingsActivity.adminComponent);
        // The runnable runs one second later instead of right away.
        activity.handler.postDelayed(activity.refreshRunnable, 1000);
    }
}
