/*
 * Turns swipe callbacks into calendar navigation. Each method moves selectedDate by one month or
 * one year, refreshes the cursor and views, and returns true to mark the gesture handled.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;

import java.util.Calendar;

class CalendarSwipeListener extends SwipeHandler
{
	final MainActivity activity;

	CalendarSwipeListener(MainActivity mainactivity, Context context)
	{
		super(context);
		activity = mainactivity;
	}

	@Override
	public boolean nextYear()
	{
		// The day is set to 1 before adding, so every move lands on the first of the target month.
		// For example, the 31st of January becomes the 1st of February.
		activity.selectedDate.set(Calendar.DAY_OF_MONTH, 1);
		activity.selectedDate.add(Calendar.YEAR, 1);
		activity.refreshCursor();
		activity.updateViews();
		return true;
	}

	@Override
	public boolean previousMonth()
	{
		activity.selectedDate.set(Calendar.DAY_OF_MONTH, 1);
		activity.selectedDate.add(Calendar.MONTH, -1);
		activity.refreshCursor();
		activity.updateViews();
		return true;
	}

	@Override
	public boolean nextMonth()
	{
		activity.selectedDate.set(Calendar.DAY_OF_MONTH, 1);
		activity.selectedDate.add(Calendar.MONTH, 1);
		activity.refreshCursor();
		activity.updateViews();
		return true;
	}

	@Override
	public boolean previousYear()
	{
		activity.selectedDate.set(Calendar.DAY_OF_MONTH, 1);
		activity.selectedDate.add(Calendar.YEAR, -1);
		activity.refreshCursor();
		activity.updateViews();
		return true;
	}
}
