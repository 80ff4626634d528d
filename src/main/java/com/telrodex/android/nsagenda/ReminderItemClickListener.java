/*
 * Opens the editor for a tapped reminder. The row id selects the reminder, which is passed whole
 * as a Parcelable under "values" to EditActivity with request code 2.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ReminderItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;

	ReminderItemClickListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		view.setBackgroundResource(0);
		// The long row id is narrowed to int; if no reminder is loaded, the tap does nothing
		// further.
		Reminder reminder = MainActivity.loadReminder((int)id, activity.database);
		if(reminder != null)
		{
			Bundle bundle = new Bundle();
			bundle.putParcelable("values", reminder);
			Intent intent = new Intent(activity, EditActivity.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 2);
		}
	
	}
}
