/*
 * Posted 15 s after a backward search starts; it cancels the search task only while its status is
 * still RUNNING.
 */
package com.telrodex.android.nsagenda;

import android.os.AsyncTask;

class BackwardSearchTimeoutRunnable implements Runnable
{

	final BackwardSearchClickListener owner;

	final EventSearchTask task;

	BackwardSearchTimeoutRunnable(BackwardSearchClickListener backwardsearchclicklistener, EventSearchTask eventsearchtask)
	{
		owner = backwardsearchclicklistener;
		task = eventsearchtask;
	}

	@Override
	public void run()
	{
		if(task.getStatus() == AsyncTask.Status.RUNNING)
			task.cancel(true);
	}
}
