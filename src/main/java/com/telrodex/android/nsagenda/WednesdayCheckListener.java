/*
 * Records the Wednesday repeat checkbox into EditActivity.repeatOnWednesday, storing 1 when
 * checked and 0 when unchecked.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class WednesdayCheckListener implements CompoundButton.OnCheckedChangeListener
{

    final EditActivity activity;

    WednesdayCheckListener(EditActivity act)
    {
        activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        if (isChecked)
        {
            activity.repeatOnWednesday = 1;
        } else
        {
            activity.repeatOnWednesday = 0;
        }
    }

}
