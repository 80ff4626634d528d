/*
 * On tap, hands everything to MainActivity.resetToToday; this listener holds no state.
 */
package com.telrodex.android.nsagenda;

import android.view.View;

class TodayClickListener implements View.OnClickListener
{
	final MainActivity activity;

	TodayClickListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.resetToToday();
	}
}
