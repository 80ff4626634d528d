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
    final SettingsActivity a;

    RemoveAdminListener(SettingsActivity activity) {a = activity;}

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        SettingsActivity.devicePolicyManager.removeActiveAdmin(SettingsActivity.adminComponent);
        // The runnable runs one second later instead of right away.
        a.handler.postDelayed(a.runnable, 1000);
    }
}
