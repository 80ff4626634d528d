/*
 * Opens the editor for a new reminder on the selected day. After activity.checkBackup runs, the
 * selected day, month and year go into the extras and EditActivity starts with request code 1;
 * editing an existing reminder uses code 2.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NewEventClickListener implements View.OnClickListener
{
	final MainActivity activity;

	NewEventClickListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.checkBackup();
		Bundle bundle = new Bundle();
		bundle.putInt("day", activity.selectedDay);
		bundle.putInt("month", activity.selectedMonth);
		bundle.putInt("year", activity.selectedYear);
		Intent intent = new Intent(activity, EditActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}
}
