package com.telrodex.android.nsagenda;

import android.content.DialogInterface;
import android.widget.ScrollView;

class EditRepeatChoiceListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditRepeatChoiceListener(EditActivity myReminderActivity) {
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
		// The list position becomes the mode number, so mode 4 is the fifth entry, which is what
		// EditStartDateListener checks.
		editActivity.repeatingMode = which;
		editActivity.updateWeekDayFlags();
		editActivity.updateDisplay();
		editActivity.dialog.dismiss();

		final ScrollView scroll = (ScrollView) editActivity.findViewById(R.id.svEdit);
		// Posting runs the scroll after the layout update, so the newly shown fields are in range.
		scroll.post(new EditRepeatScrollTask(this, scroll));
	}
}
