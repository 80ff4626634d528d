/*
 * Classifies a fling by its dominant axis and forwards it to SwipeHandler: horizontal flings
 * change the month and vertical flings change the year.
 */
package com.telrodex.android.nsagenda;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener
{

	final SwipeHandler handler;

	SwipeGestureDetector(SwipeHandler swipehandler)
	{
		handler = swipehandler;
	}

	@Override
	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY)
	{
		float threshold = 100F;
		boolean handled = false;
		try
		{
			float deltaY = endEvent.getY() - startEvent.getY();
			float deltaX = endEvent.getX() - startEvent.getX();
			// Distance and speed on the dominant axis must both exceed 100. For example, x -150
			// and y 20 at speed 150 is a left swipe calling nextMonth, while rightward or downward
			// swipes go back.
			if(Math.abs(deltaX) > Math.abs(deltaY))
			{
				if(Math.abs(deltaX) <= threshold || Math.abs(velocityX) <= threshold)
					return false;
				handled = deltaX > 0.0F ? handler.previousMonth() : handler.nextMonth();
				return handled;
			} else{
				if(Math.abs(deltaY) <= threshold || Math.abs(velocityY) <= threshold)
					return false;
				handled = deltaY > 0.0F ? handler.previousYear() : handler.nextYear();
				return handled;
			}
		} catch(Exception exception)
		{
			exception.printStackTrace();
		}
		return handled;
	}
}
