/*
 * Moves the selected date to the tapped calendar cell at midnight, then refreshes the activity's
 * cursor and views.
 */
package com.telrodex.android.nsagenda;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

class DayItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;

	DayItemClickListener(MainActivity mainactivity)
	{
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
		activity.selectedDate.set(Calendar.YEAR, year);
		activity.selectedDate.set(Calendar.MONTH, month);
		activity.selectedDate.set(Calendar.DAY_OF_MONTH, day);
		// Hour, minute, second and millisecond are zeroed so the date stands for the start of that
		// day.
		activity.selectedDate.set(Calendar.HOUR_OF_DAY, 0);
		activity.selectedDate.set(Calendar.MINUTE, 0);
		activity.selectedDate.set(Calendar.SECOND, 0);
		activity.selectedDate.set(Calendar.MILLISECOND, 0);
		activity.refreshCursor();
		activity.updateViews();
	}
}
