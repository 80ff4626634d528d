/*
 * Runnable that, when it runs, calls SliderActivity's clearLockScreenFlags.
 */
package com.telrodex.android.nsagenda;

/*******************************************************************
 * Runnable that clears the lock-screen flags of SliderActivity
 *******************************************************************/

class SliderRefreshRunnable implements Runnable
{
    final SliderActivity a;

    SliderRefreshRunnable(SliderActivity activity) {a = activity;}

    @Override
    public void run() {a.clearLockScreenFlags();}
}
