/*
 * Runnable that scrolls the edit form's ScrollView to its bottom when run.
 * EditActionChoiceListener posts it to that view after an action is chosen.
 */
package com.telrodex.android.nsagenda;

import android.view.View;
import android.widget.ScrollView;

/************************* 
 * Runnable de scroll automatico para acciones 
 *************************/

class EditActionScrollTask implements Runnable 
{
	final EditActionChoiceListener parentListener;

	final ScrollView scrollView;

	/**
	 * @param editActionChoiceListener
	 * @param scroll
	 */
	EditActionScrollTask(EditActionChoiceListener editActionChoiceListener, ScrollView scroll) {
		parentListener = editActionChoiceListener;
		scrollView = scroll;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */

	@Override
	public void run() 
	{
		// FOCUS_DOWN scrolls to the bottom of the content, which brings the action fields just
		// shown into view.
		scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
