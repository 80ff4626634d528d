package com.telrodex.android.nsagenda;

import android.view.View;

class EditButtonClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditButtonClickListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.validateAndSave();
    }
}
