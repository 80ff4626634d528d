/*
 * Keeps repeatOnMonday in step with a checkbox, storing 1 when it is checked and 0 when it is not.
 */
package com.telrodex.android.nsagenda;

import android.widget.CompoundButton;

// Checkbox de repeticion semanal

class MondayCheckListener implements CompoundButton.OnCheckedChangeListener 
{
	final EditActivity editActivity;

	MondayCheckListener(EditActivity myReminderActivity) {
		editActivity = myReminderActivity;
	}

	/**
	 * @param buttonView
	 * @param isChecked
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// The flag is only stored; unlike the dialog listeners, no redraw follows.
		if (isChecked) editActivity.repeatOnMonday = 1;
		else editActivity.repeatOnMonday = 0;
	}
}
