/*
 * Click listener whose only work is calling EditActivity.showDeleteDialog, so the click itself
 * deletes nothing.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

/*************************
 * OnClickListeners auxiliares de EditActivity 
 *************************/

class EditDeleteClickListener implements View.OnClickListener 
{
	final EditActivity editActivity;

	EditDeleteClickListener(EditActivity myReminderActivity) {
		editActivity = myReminderActivity;
	}

	/**
	 * @param view
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	@Override
	public void onClick(View view) 
	{
		editActivity.showDeleteDialog();
	}
}
