/*
 * Reacts to the slider's lock switch by rescheduling the dismissal runnables, updating the
 * activity's locked flag, and enabling or disabling its buttons to match.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

/*********************************************************************
 * Toggles the locked state of the slider and restarts its 30s timer
 *********************************************************************/

class SliderCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final SliderActivity activity;

    SliderCheckedListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        //Restart the timer
        activity.handler.removeCallbacks(activity.autoDismissRunnable);
        activity.handler.removeCallbacks(activity.clearFlagsRunnable);
        activity.handler.postDelayed(activity.clearFlagsRunnable, 30*1000);

        //Update is-locked boolean value
        if (isChecked)
            activity.locked = false;
        else
            activity.locked = true;

        //Apply the locked state to the buttons
        activity.setButtonsLocked(activity.locked);
    }
}
