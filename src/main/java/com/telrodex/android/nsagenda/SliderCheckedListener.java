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
    final SliderActivity a;

    SliderCheckedListener(SliderActivity activity) {a = activity;}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        //Restart the timer
        a.handler.removeCallbacks(a.autoDismissRunnable);
        a.handler.removeCallbacks(a.cancelRunnable);
        a.handler.postDelayed(a.cancelRunnable, 30*1000);

        //Update is-locked boolean value
        if (isChecked)
            a.locked = false;
        else
            a.locked = true;

        //Apply the locked state to the buttons
        a.setButtonsLocked(a.locked);
    }
}
