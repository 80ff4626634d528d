/*
 * Copies the Sunday checkbox into repeatOnSunday as 1 or 0; unlike the alarm listeners, it does
 * not redraw the screen.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class SundayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditActivity activity;

    SundayCheckListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) activity.repeatOnSunday = 1;
        else activity.repeatOnSunday = 0;
    }
}
