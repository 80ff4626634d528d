/*
 * Copies the vibration checkbox into vibrationEnabled as 1 or 0, then redraws the edit screen to
 * reflect it.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class VibrationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditActivity activity;

    VibrationCheckListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) activity.vibrationEnabled = 1;
        else activity.vibrationEnabled = 0;
        activity.updateDisplay();
    }
}
