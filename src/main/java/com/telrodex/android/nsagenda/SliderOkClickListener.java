/*
 * Click handler that reschedules the slider's alarm and then closes SliderActivity.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

/*****************************************************************
 * Set a new alarm and close the SliderActivity
 *****************************************************************/

class SliderOkClickListener implements View.OnClickListener
{
    final SliderActivity activity;

    SliderOkClickListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v)
    {
        activity.rescheduleAlarm();
        activity.closeSlider();
    }
}
