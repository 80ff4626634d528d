/*
 * Posted 15 s after a forward search starts; it cancels the task only while its status is RUNNING,
 * leaving a finished search alone.
 */
package com.telrodex.android.nsagenda;

import android.os.AsyncTask;

class ForwardSearchTimeoutRunnable implements Runnable
{

	final ForwardSearchClickListener owner;

	final EventSearchTask task;

	ForwardSearchTimeoutRunnable(ForwardSearchClickListener forwardsearchclicklistener, EventSearchTask eventsearchtask)
	{
		owner = forwardsearchclicklistener;
		task = eventsearchtask;
	}

	@Override
	public void run()
	{
		if(task.getStatus() == AsyncTask.Status.RUNNING)
			task.cancel(true);
	}
}
