package com.telrodex.android.nsagenda;

import android.view.View;
import android.widget.ScrollView;

/*************************
 * Runnable de scroll automatico para seleccion de repeticion 
 ************************/

class EditRepeatScrollTask implements Runnable 
{
	/**
	 * Unused here beyond being kept alive by the task.
	 */
	final EditRepeatChoiceListener parentListener;

	final ScrollView scrollView;

	/**
	 * @param editRepeatChoiceListener
	 * @param scroll
	 */
	EditRepeatScrollTask(EditRepeatChoiceListener editRepeatChoiceListener, ScrollView scroll) {
		parentListener = editRepeatChoiceListener;
		scrollView = scroll;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */

	@Override
	public void run() 
	{
		// Scrolls to the bottom so the fields revealed by the repeat choice are visible.
		scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
