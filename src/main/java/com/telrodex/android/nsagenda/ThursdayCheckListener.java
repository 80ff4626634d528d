/*
 * Records the Thursday repeat checkbox into EditActivity.repeatOnThursday, storing 1 when checked
 * and 0 when unchecked.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class ThursdayCheckListener implements CompoundButton.OnCheckedChangeListener
{

    final EditActivity activity;

    ThursdayCheckListener(EditActivity act)
    {
        activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        if (isChecked)
        {
            activity.repeatOnThursday = 1;
        } else
        {
            activity.repeatOnThursday = 0;
        }
    }

}
