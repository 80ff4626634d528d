/*
 * Runnable that closes SliderActivity when it runs.
 */
package com.telrodex.android.nsagenda;

/*****************************************************************
 * Runnable to close SliderActivity
 *****************************************************************/

class SliderReloadRunnable implements Runnable
{
    final SliderActivity a;

    SliderReloadRunnable(SliderActivity activity) {a = activity;}

    @Override
    public void run() {a.closeSlider();}
}
