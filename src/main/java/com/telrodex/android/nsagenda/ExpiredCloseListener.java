/*
 * Closes the ExpiredActivity when the view it is attached to is clicked.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

class ExpiredCloseListener implements View.OnClickListener
{

    final ExpiredActivity activity;

    ExpiredCloseListener(ExpiredActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
