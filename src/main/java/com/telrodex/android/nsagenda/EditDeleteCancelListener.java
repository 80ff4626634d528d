/*
 * Dialog click listener with an empty body. An AlertDialog button closes its dialog by itself, so
 * pressing a button that uses this listener only dismisses the dialog.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class EditDeleteCancelListener implements DialogInterface.OnClickListener {
	final EditActivity editActivity;

	EditDeleteCancelListener(EditActivity myReminderActivity) {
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
