/*
 * Keeps the insistent and alarm flags in step with the insistent checkbox and redraws the edit
 * screen after each change.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class InsistentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditActivity activity;

    InsistentCheckListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.insistentEnabled = 1;
            activity.alarmEnabled = 1; // Insistent implies also alarm
        } else {
            // Unchecking leaves the alarm flag as it is; only AlarmCheckListener clears both
            // flags.
            activity.insistentEnabled = 0;
        }
        activity.updateDisplay();
    }
}
