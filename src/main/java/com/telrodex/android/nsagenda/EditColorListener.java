package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class EditColorListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditColorListener(EditActivity myReminderActivity) {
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
		// Stores the color list position; MyApp.parseColorAt later maps that index to a color.
		editActivity.colorIndex = which;
		editActivity.updateDisplay();
		editActivity.dialog.dismiss();
	}
}
