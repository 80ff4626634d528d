/*
 * Click handler that opens SliderActivity's dialog asking to confirm deletion of the reminder.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

/*******************************************************************************************
 * Open dialog to confirm the request to Delete the given reminder
 *******************************************************************************************/

class SliderDeleteClickListener implements View.OnClickListener
{
    final SliderActivity activity;

    SliderDeleteClickListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {activity.showDeleteDialog();}
}
