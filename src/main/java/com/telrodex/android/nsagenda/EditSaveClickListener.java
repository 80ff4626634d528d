/*
 * Click listener whose only work is calling EditActivity.validateAndSave.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

class EditSaveClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditSaveClickListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.validateAndSave();
    }
}
