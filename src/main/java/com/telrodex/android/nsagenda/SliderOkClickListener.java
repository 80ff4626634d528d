/*
 * Click handler that cancels the slider's alarm and then closes SliderActivity.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

/*****************************************************************
 * Cancel the alarm and close the SliderActivity
 *****************************************************************/

class SliderOkClickListener implements View.OnClickListener
{
    final SliderActivity activity;

    SliderOkClickListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v)
    {
        activity.cancelAlarm();
        activity.closeSlider();
    }
}
