/*
 * Closes the search bar by hiding the search toolbar, then hides the soft keyboard using the
 * search field's window token.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CloseSearchClickListener implements View.OnClickListener
{
	final MainActivity activity;

	CloseSearchClickListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.searchToolbar.setVisibility(View.GONE);
		InputMethodManager inputmethodmanager = (InputMethodManager)activity.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmethodmanager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
	}
}
