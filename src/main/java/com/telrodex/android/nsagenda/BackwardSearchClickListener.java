/*
 * Starts a backward search, day by day before the selected day, for the words in the search field;
 * an empty field only shows a toast.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class BackwardSearchClickListener implements View.OnClickListener
{
	final MainActivity activity;

	BackwardSearchClickListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(View view)
	{
		if(activity.searchEdit.getText().toString().equals("")){
			MyApp.showToast(activity.getBaseContext(), R.string.msgEnterText, Toast.LENGTH_LONG);
		} else{
			InputMethodManager inputmethodmanager = (InputMethodManager)activity.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmethodmanager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			// Step -1 walks one day back per iteration. After 15000 ms,
			// BackwardSearchTimeoutRunnable cancels the task if it is still running.
			EventSearchTask eventsearchtask = new EventSearchTask(activity, activity);
			eventsearchtask.execute(new Integer[] {-1});
			new Handler().postDelayed(new BackwardSearchTimeoutRunnable(this, eventsearchtask), 15000L);
		}
	}
}
