/*
 * Dialog click listener with an empty body, so clicking it has no effect beyond what the dialog
 * itself does.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

/*******************************************************************************************
 * Dialog click listener that does nothing
 *******************************************************************************************/

class NoopClickListener implements DialogInterface.OnClickListener
{
    final SliderActivity activity;

    NoopClickListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which)
    { }
}
