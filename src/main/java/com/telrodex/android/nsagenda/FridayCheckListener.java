/*
 * Records the Friday repeat checkbox into EditActivity.repeatOnFriday, storing 1 when checked and
 * 0 when unchecked.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class FridayCheckListener implements CompoundButton.OnCheckedChangeListener
{

    final EditActivity activity;

    FridayCheckListener(EditActivity act)
    {
        activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        if (isChecked)
        {
            activity.repeatOnFriday = 1;
        } else
        {
            activity.repeatOnFriday = 0;
        }
    }

}
