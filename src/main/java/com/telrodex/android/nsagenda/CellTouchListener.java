/*
 * Gives visual touch feedback on settings rows. Pressing paints the row with the selected color;
 * releasing or cancelling puts back the divider drawable.
 */
package com.telrodex.android.nsagenda;

import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

/*********************************************************************
 * Handle touch on Settings rows to provide visual feedback
 *********************************************************************/

class CellTouchListener implements View.OnTouchListener
{
    final SettingsActivity activity;

    CellTouchListener(SettingsActivity activity) {this.activity = activity;}

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        //Use support-lib v4 for backward compatibility
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            v.setBackgroundColor(ContextCompat.getColor(activity.getBaseContext(), R.color.CellSelectedBg));

        // Handling cancel as well as release means a touch that slides off or is interrupted does
        // not leave the row highlighted.
        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // Padding is read before setBackground because setting a drawable background can
            // replace the view's padding.
            int paddingLeft = v.getPaddingLeft();
            int paddingTop = v.getPaddingTop();
            int paddingRight = v.getPaddingRight();
            int paddingBottom = v.getPaddingBottom();

            //setting the background resets the padding, so restore it afterwards
            v.setBackground(ContextCompat.getDrawable(activity.getBaseContext(), R.drawable.divider));
            v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // Returning false leaves the event unconsumed, so the row's click listener still gets the
        // click.
        return false;
    }
}
