/*
 * Runnable that locks the device and then closes SliderActivity, in that order.
 */
package com.telrodex.android.nsagenda;

/*****************************************************************
 * Runnable that locks the device and closes SliderActivity
 *****************************************************************/

class SliderLockAndCloseRunnable implements Runnable
{
    final SliderActivity activity;

    SliderLockAndCloseRunnable(SliderActivity activity) {this.activity = activity;}

    @Override
    public void run()
    {
        //Lock device
        activity.lockDevice();

        //Close slider activity
        activity.closeSlider();
    }
}
