/*
 * Runnable that, when it runs, calls SliderActivity's clearLockScreenFlags.
 */
package com.telrodex.android.nsagenda;

/*******************************************************************
 * Runnable that clears the lock-screen flags of SliderActivity
 *******************************************************************/

class SliderClearFlagsRunnable implements Runnable
{
    final SliderActivity a;

    SliderClearFlagsRunnable(SliderActivity activity) {a = activity;}

    @Override
    public void run() {a.clearLockScreenFlags();}
}
