/*
 * Runnable that redraws the SettingsActivity summaries when it runs.
 */
package com.telrodex.android.nsagenda;

/*****************************************************
 * Refresh settings
 *****************************************************/

class SettingsRefreshRunnable implements Runnable
{
    final SettingsActivity activity;

    SettingsRefreshRunnable(SettingsActivity activity) {this.activity = activity;}

    @Override
    public void run() {activity.refreshSummaries();}
}
