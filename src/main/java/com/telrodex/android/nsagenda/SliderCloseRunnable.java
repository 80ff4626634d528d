/*
 * Runnable that closes SliderActivity when it runs.
 */
package com.telrodex.android.nsagenda;

/*****************************************************************
 * Runnable to close SliderActivity
 *****************************************************************/

class SliderCloseRunnable implements Runnable
{
    final SliderActivity a;

    SliderCloseRunnable(SliderActivity activity) {a = activity;}

    @Override
    public void run() {a.closeSlider();}
}
