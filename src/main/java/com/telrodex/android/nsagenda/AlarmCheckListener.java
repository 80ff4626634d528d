/*
 * Keeps the edit screen's alarm flags in step with the alarm checkbox and redraws the screen after
 * each change.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

class AlarmCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditActivity activity;

    AlarmCheckListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.alarmEnabled = 1;
        } else {
            // Unchecking also clears insistent, because an insistent alarm always implies an
            // enabled alarm.
            activity.alarmEnabled = 0;
            activity.insistentEnabled = 0;
        }
        activity.updateDisplay();
    }
}
