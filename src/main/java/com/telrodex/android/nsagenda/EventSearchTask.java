/*
 * Searches day by day from the selected date, off the main thread and behind a cancellable
 * progress dialog, for a reminder whose message contains any typed word. A match moves
 * activity.selectedDate to that day and cancels the task, so the result arrives through
 * onCancelled. A search that runs out of days ends in onPostExecute. resultState, shared with
 * SearchCancelListener, picks the toast.
 */
package com.telrodex.android.nsagenda;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Calendar;

class EventSearchTask extends AsyncTask
{

	final MainActivity activity;

	private ProgressDialog progressDialog;

	String keywords[];

	public Cursor cursor;

	int resultState;

	public EventSearchTask(MainActivity mainactivity, MainActivity dialogActivity)
	{
		// resultState 0: in progress
		// resultState 1: evento trovato
		// resultState 2: evento non trovato
		// resultState 3: ricerca interrotta
		cursor = null;
		resultState = 0;
		activity = mainactivity;
		// Keywords are fixed when the task is built, split on runs of whitespace. Leading spaces
		// give an empty first word, which the search below skips.
		keywords = activity.searchEdit.getText().toString().split("\\s+");
		progressDialog = new ProgressDialog(dialogActivity);
	}

	/**
	 * dayStep[0] is the day step: 1 searches forward and -1 backward.
	 */
	protected Void search(Integer... dayStep){
		resultState = 2;
		Calendar day = Calendar.getInstance();
		day.set(Calendar.YEAR, activity.selectedYear);
		day.set(Calendar.MONTH, activity.selectedMonth);
		day.set(Calendar.DAY_OF_MONTH, activity.selectedDay);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// Stepping before the loop means the selected day itself is never searched. With step -1
		// from day 10, day 9 is checked first, then day 8.
		day.add(Calendar.DAY_OF_YEAR, dayStep[0]);
		// At most a million days are tried. A match or a cancel ends it sooner through the
		// isCancelled check at the start of the next day.
		for (int i = 0; i < 1000000; i++)
		{
			if (isCancelled()){
				break;
			}
			cursor = MainActivity.queryAlarms(
								day.get(Calendar.DAY_OF_MONTH),
								day.get(Calendar.MONTH),
								day.get(Calendar.YEAR),
								day.get(Calendar.DAY_OF_WEEK),
								day.get(Calendar.WEEK_OF_MONTH),
								activity.database);
			if(cursor != null){
				cursor.moveToFirst();
				for(int j = 0; j < cursor.getCount(); j++){
					String eventText = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnMessage));
					for (String keyword : keywords)
					{
						// Case-insensitive substring test; a single matching word is enough.
						if(!keyword.isEmpty() && eventText.toLowerCase().contains(keyword.toLowerCase())){
							resultState = 1;
							activity.selectedDate.set(Calendar.YEAR, day.get(Calendar.YEAR));
							activity.selectedDate.set(Calendar.MONTH, day.get(Calendar.MONTH));
							activity.selectedDate.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH));
							activity.selectedDate.set(Calendar.HOUR_OF_DAY, 0);
							activity.selectedDate.set(Calendar.MINUTE, 0);
							activity.selectedDate.set(Calendar.SECOND, 0);
							activity.selectedDate.set(Calendar.MILLISECOND, 0);
							// cancel only flags the task. The break leaves just the word loop, so
							// this day's remaining rows are still read before the outer loop sees
							// isCancelled.
							cancel(true);
							break;
						}
					}
					cursor.moveToNext();
				}
			}
			if(cursor != null)
				cursor.close();
			day.add(Calendar.DAY_OF_YEAR, dayStep[0]);
		}

		return null;
	}

	/**
	 * Runs only when the days ran out without a cancel, so resultState is normally 2 here.
	 */
	protected void onSearchFinished(Void results)
	{
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		if(cursor != null)
			cursor.close();
		switch(resultState){
			case 1:
				MyApp.showToast(activity.getBaseContext(), R.string.msgEventFound, Toast.LENGTH_LONG);
				break;
			case 2:
				MyApp.showToast(activity.getBaseContext(), R.string.msgEventNotFound, Toast.LENGTH_LONG);
				break;
			case 3:
				MyApp.showToast(activity.getBaseContext(), R.string.msgSearchInterrupted, Toast.LENGTH_LONG);
				break;
			default:
				break;
		}
		activity.refreshCursor();
		activity.updateViews();
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return search((Integer[])params);
	}

	/**
	 * Reached on a match (state 1), a dialog cancel (state 3) or the 15 s timeout, which leaves
	 * state 2 and shows the not-found toast. The refresh shows the day a match moved to.
	 */
	@Override
	protected void onCancelled()
	{
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		if(cursor != null)
			cursor.close();
		switch(resultState){
			case 1:
				MyApp.showToast(activity.getBaseContext(), R.string.msgEventFound, Toast.LENGTH_LONG);
				break;
			case 2:
				MyApp.showToast(activity.getBaseContext(), R.string.msgEventNotFound, Toast.LENGTH_LONG);
				break;
			case 3:
				MyApp.showToast(activity.getBaseContext(), R.string.msgSearchInterrupted, Toast.LENGTH_LONG);
				break;
			default:
				break;
		}
		activity.refreshCursor();
		activity.updateViews();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onSearchFinished((Void)result);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog.setTitle(R.string.action_main_search);
		progressDialog.setMessage(activity.getResources().getString(R.string.msgWaitPlease));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setOnCancelListener(new SearchCancelListener(this));
		progressDialog.show();
	}
}
