/*
 * Records the Tuesday repeat checkbox into EditActivity.repeatOnTuesday, storing 1 when checked
 * and 0 when unchecked.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class TuesdayCheckListener implements CompoundButton.OnCheckedChangeListener
{

    final EditActivity activity;

    TuesdayCheckListener(EditActivity act)
    {
        activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        if (isChecked)
        {
            activity.repeatOnTuesday = 1;
        } else
        {
            activity.repeatOnTuesday = 0;
        }
    }

}
