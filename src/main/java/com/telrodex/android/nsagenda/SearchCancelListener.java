/*
 * When the progress dialog is cancelled, sets resultState to 3 before cancelling the task, so
 * onCancelled shows the interrupted message.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener
{

	final EventSearchTask task;

	SearchCancelListener(EventSearchTask eventsearchtask)
	{
		task = eventsearchtask;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface)
	{
		task.resultState = 3;
		task.cancel(true);
	}
}
