/*
 * Device-admin callbacks for this app's admin component, which SettingsActivity checks and
 * toggles: enabling and disabling each show a short toast from string resources, a disable request
 * returns a fixed text for the system to show, and password changes do nothing.
 */
package com.telrodex.android.nsagenda;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
        Toast.makeText(context, R.string.LockValueOn, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDisabled(Context context, Intent intent) {
		Toast.makeText(
			context,
			R.string.LockValueOff,
			Toast.LENGTH_SHORT
		).show();
    }
    @Override
    public CharSequence onDisableRequested(final Context context, final Intent intent) {
        return "Disable Requested";
    }
    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        // Intentionally left blank.
    }
}
