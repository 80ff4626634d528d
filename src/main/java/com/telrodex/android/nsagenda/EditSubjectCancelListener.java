package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

/**
 * Dialog click listener with an empty body. The AlertDialog button closes the dialog by itself and
 * actionSubject stays unchanged.
 */
class EditSubjectCancelListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditSubjectCancelListener(EditActivity myReminderActivity) {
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

	}
}
