package com.telrodex.android.nsagenda;

import android.view.View;

class EditPreviewListener implements View.OnClickListener 
{
	final EditActivity editActivity;

	EditPreviewListener(EditActivity myReminderActivity) {
		editActivity = myReminderActivity;
	}

	@Override
	public void onClick(View v) 
	{
		// Leaves without saving any changes.
		editActivity.closeWithoutSaving();
	}
}
