/*
 * Runnable that closes SliderActivity when it runs.
 */
package com.telrodex.android.nsagenda;

/*****************************************************************
 * Runnable to close SliderActivity
 *****************************************************************/

class SliderCloseRunnable implements Runnable
{
    final SliderActivity activity;

    SliderCloseRunnable(SliderActivity activity) {this.activity = activity;}

    @Override
    public void run() {activity.closeSlider();}
}
