/*
 * Starts a forward search, day by day after the selected day, for the words typed in the search
 * field.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class ForwardSearchClickListener implements View.OnClickListener
{
	final MainActivity activity;

	ForwardSearchClickListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(View view)
	{
		// Only a completely empty field is rejected with a toast; text made only of spaces still
		// starts a search.
		if(activity.searchEdit.getText().toString().equals(""))
		{
			MyApp.showToast(activity.getBaseContext(), R.string.msgEnterText, Toast.LENGTH_LONG);
		} else
		{
			InputMethodManager inputmethodmanager = (InputMethodManager)activity.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmethodmanager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
			// Step 1 moves the task one day forward per iteration. After 15000 ms,
			// ForwardSearchTimeoutRunnable cancels the task if it is still running.
			EventSearchTask eventsearchtask = new EventSearchTask(activity, activity);
			eventsearchtask.execute(new Integer[] {1});
			new Handler().postDelayed(new ForwardSearchTimeoutRunnable(this, eventsearchtask), 15000L);
		}
	}
}
