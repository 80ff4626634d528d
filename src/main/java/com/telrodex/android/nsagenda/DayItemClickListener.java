/*
 * Moves the selected date to the tapped calendar cell at midnight, then refreshes the activity's
 * cursor and views.
 */
package com.telrodex.android.nsagenda;

import android.view.View;
import android.widget.AdapterView;

class DayItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;

	DayItemClickListener(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		// Il tag della cella ha la forma "anno-mese-giorno"
		String dateParts[] = view.getTag().toString().split("-");
		// The month part goes straight into Calendar.MONTH, so tags must use zero-based months,
		// where 0 is January. A tag without three numeric parts throws.
		int year = Integer.parseInt(dateParts[0]);
		int month = Integer.parseInt(dateParts[1]);
		int day = Integer.parseInt(dateParts[2]);
		activity.selectedDate.set(1, year);
		activity.selectedDate.set(2, month);
		activity.selectedDate.set(5, day);
		// Hour, minute, second and millisecond are zeroed so the date stands for the start of that
		// day.
		activity.selectedDate.set(11, 0);
		activity.selectedDate.set(12, 0);
		activity.selectedDate.set(13, 0);
		activity.selectedDate.set(14, 0);
		activity.refreshCursor();
		activity.updateViews();
	}
}
