/*
 * Click handler that opens SliderActivity's postpone dialog.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

/*********************************************************************************
 * Open the postpone dialog for the given alarm
 *********************************************************************************/

class SliderPostponeClickListener implements View.OnClickListener
{
    final SliderActivity activity;

    SliderPostponeClickListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {activity.showPostponeDialog();}
}
