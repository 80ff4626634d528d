/*
 * Routes clicks on the edit screen's row layouts to the matching EditActivity picker or dialog,
 * chosen by the string tag on the clicked view.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

class EditLayoutClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditLayoutClickListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Tags must match these literals exactly. Each test is independent, so an unknown tag does
        // nothing, and a new row needs both its tag and a line here.
        if (v.getTag().equals("TimeLayout")) activity.showTimePicker();
        if (v.getTag().equals("DateLayout")) activity.showStartDatePicker();
        if (v.getTag().equals("PrealarmLayout")) activity.showPrealarmDialog();
        if (v.getTag().equals("PriorityLayout")) activity.showPriorityDialog();
        if (v.getTag().equals("ColorLayout")) activity.showColorDialog();
        if (v.getTag().equals("RepeatingLayout")) activity.showRepeatingDialog();
        if (v.getTag().equals("RepeatingTimesLayout")) activity.showRepeatingTimesDialog();
        if (v.getTag().equals("RepDateToLayout")) activity.showEndDatePicker();
        if (v.getTag().equals("ActionLayout")) activity.showActionDialog();
        if (v.getTag().equals("ActionContactLayout")) activity.showActionContactDialog();
        if (v.getTag().equals("ActionSubjectLayout")) activity.showSubjectDialog();
        if (v.getTag().equals("ActionAttachmentLayout")) activity.pickAttachment();
    }
}
