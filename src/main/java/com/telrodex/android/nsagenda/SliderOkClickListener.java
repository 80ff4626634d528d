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
    final SliderActivity a;

    SliderOkClickListener(SliderActivity activity) {a = activity;}

    @Override
    public void onClick(View v)
    {
        a.rescheduleAlarm();
        a.closeSlider();
    }
}
