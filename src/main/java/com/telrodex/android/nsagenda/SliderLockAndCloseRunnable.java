/*
 * Runnable that locks the device and then closes SliderActivity, in that order.
 */
package com.telrodex.android.nsagenda;

/*****************************************************************
 * Runnable that locks the device and closes SliderActivity
 *****************************************************************/

class SliderLockAndCloseRunnable implements Runnable
{
    final SliderActivity a;

    SliderLockAndCloseRunnable(SliderActivity activity) {a = activity;}

    @Override
    public void run()
    {
        //Lock device
        a.lockDevice();

        //Close slider activity
        a.closeSlider();
    }
}
