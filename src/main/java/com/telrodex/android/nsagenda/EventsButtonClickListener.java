/*
 * Starts EventsActivity on tap, with no extras and no result expected, unlike the editor
 * listeners.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.view.View;

class EventsButtonClickListener implements View.OnClickListener
{
	final MainActivity activity;

	EventsButtonClickListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity, EventsActivity.class);
		activity.startActivity(intent);
	}
}
