/*
 * Copies the Saturday checkbox into repeatOnSaturday as 1 or 0; unlike the alarm listeners, it
 * does not redraw the screen.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class SaturdayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditActivity activity;

    SaturdayCheckListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) activity.repeatOnSaturday = 1;
        else activity.repeatOnSaturday = 0;
    }
}
