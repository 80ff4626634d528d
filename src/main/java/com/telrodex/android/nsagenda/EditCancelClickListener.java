/*
 * Click listener whose only work is calling EditActivity.closeWithoutSaving on the activity it was
 * built with.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

class EditCancelClickListener implements View.OnClickListener 
{
	final EditActivity editActivity;

	EditCancelClickListener(EditActivity myReminderActivity) {
		editActivity = myReminderActivity;
	}

	@Override
	public void onClick(View v) 
	{
		editActivity.closeWithoutSaving();
	}
}
