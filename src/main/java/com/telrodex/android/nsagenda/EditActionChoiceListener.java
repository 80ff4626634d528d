/*
 * Handles a pick in the action list dialog: the tapped position becomes the reminder's action
 * index, the old action fields are cleared, the screen is redrawn, and the dialog is closed before
 * the form scrolls to its bottom.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;
import android.widget.ScrollView;

class EditActionChoiceListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditActionChoiceListener(EditActivity myReminderActivity) {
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
		editActivity.actionIndex = which;
		editActivity.clearActionFields();
		editActivity.updateDisplay();
		editActivity.dialog.dismiss();

		final ScrollView scroll = (ScrollView) editActivity.findViewById(R.id.svEdit);
		// The scroll is posted instead of run now, so it runs after the views changed by
		// updateDisplay have been laid out.
		scroll.post(new EditActionScrollTask(this, scroll));
	}
}
