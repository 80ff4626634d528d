/*
 * Runnable that redraws the SettingsActivity summaries when it runs.
 */
package com.telrodex.android.nsagenda;

/*****************************************************
 * Refresh settings
 *****************************************************/

class SettingsRefreshRunnable implements Runnable
{
    final SettingsActivity a;

    SettingsRefreshRunnable(SettingsActivity activity) {a = activity;}

    @Override
    public void run() {a.refreshSummaries();}
}
