/*
 * Stores the tapped position of the repetition count list as repeatingTimesIndex, then redraws the
 * screen and closes the list dialog. The position is kept without mapping.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class EditRepeatingTimesListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditRepeatingTimesListener(EditActivity myReminderActivity) {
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
		editActivity.repeatingTimesIndex = which;
		editActivity.updateDisplay();
		editActivity.dialog.dismiss();
	}
}
