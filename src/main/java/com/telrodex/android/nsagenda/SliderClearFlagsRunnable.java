/*
 * Runnable that, when it runs, calls SliderActivity's clearLockScreenFlags.
 */
package com.telrodex.android.nsagenda;

/*******************************************************************
 * Runnable that clears the lock-screen flags of SliderActivity
 *******************************************************************/

class SliderClearFlagsRunnable implements Runnable
{
    final SliderActivity activity;

    SliderClearFlagsRunnable(SliderActivity activity) {this.activity = activity;}

    @Override
    public void run() {activity.clearLockScreenFlags();}
}
