/*
 * Gives an editor row touch feedback. On press the row takes the selected-cell color, and on
 * release or cancel it gets its divider background back.
 */
package com.telrodex.android.nsagenda;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class EditCellTouchListener implements View.OnTouchListener {
    final EditActivity activity;

    EditCellTouchListener(EditActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(activity.getBaseContext(), R.color.CellSelectedBg));
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Padding is saved first because setting a drawable background can replace the view's
            // padding with the drawable's own; it is restored right after.
            int paddingLeft, paddingTop, paddingRight, paddingBottom;
            paddingLeft = v.getPaddingLeft();
            paddingTop = v.getPaddingTop();
            paddingRight = v.getPaddingRight();
            paddingBottom = v.getPaddingBottom();
            Drawable divider = android.support.v4.content.ContextCompat.getDrawable(activity.getBaseContext(), R.drawable.divider);
            v.setBackground(divider);
            v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // Returning false leaves the touch unconsumed, so the row's click handling still runs.
        return false;
    }
}
