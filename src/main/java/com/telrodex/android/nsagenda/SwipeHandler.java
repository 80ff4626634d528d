/*
 * Touch listener of the calendar grid: every touch goes to a GestureDetector, whose
 * SwipeGestureDetector turns a fling into one of the four moves that a subclass implements.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

abstract class SwipeHandler implements View.OnTouchListener
{
	private final GestureDetector gestureDetector;

	SwipeHandler(Context context)
	{
		gestureDetector = new GestureDetector(context, new SwipeGestureDetector(this));
	}

	/**
	 * Returns true only for a handled fling, so taps still reach the grid's item click listener.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	public abstract boolean nextMonth();

	public abstract boolean previousMonth();

	public abstract boolean nextYear();

	public abstract boolean previousYear();
}
