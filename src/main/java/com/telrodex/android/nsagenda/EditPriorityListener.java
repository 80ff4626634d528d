/*
 * Stores the tapped position of the priority list as priorityIndex, then redraws the screen and
 * closes the list dialog. The position is stored as is, without mapping.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class EditPriorityListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditPriorityListener(EditActivity myReminderActivity) {
		editActivity = myReminderActivity;
	}

	/**
	 * @param dialog
	 * @param which
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		editActivity.priorityIndex = which;
		editActivity.updateDisplay();
		editActivity.dialog.dismiss();
	}
}
