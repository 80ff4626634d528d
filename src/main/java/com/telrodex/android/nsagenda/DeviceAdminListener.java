/*
 * On dialog confirmation, opens the system screen that lets the user grant device-admin rights to
 * SettingsActivity's admin component, with an explanation text.
 */
package com.telrodex.android.nsagenda;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;

/************************************************************************************************
 * DeviceAdminListener asks the system to grant the administrator privileges
 * needed by the lock-screen feature.
 ************************************************************************************************/

class DeviceAdminListener implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    DeviceAdminListener(SettingsActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // The component to activate is the static one held by SettingsActivity.
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, SettingsActivity.adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                activity.getResources().getString(R.string.msgActivateLock));
        // Request code 1 identifies this request when the activity receives its result.
        activity.startActivityForResult(intent, 1);
    }
}
