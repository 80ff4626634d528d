/*
 * Listener for the cancel button of the typed-number dialog, with an empty body. Cancelling only
 * closes the dialog and leaves actionContact as it was.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class EditDigitCancelListener implements DialogInterface.OnClickListener {

	final EditCallChoiceListener parentListener;

	/**
	 * @param editCallChoiceListener
	 */
	EditDigitCancelListener(EditCallChoiceListener editCallChoiceListener) {
		parentListener = editCallChoiceListener;
	}

	/**
	 * @param dialog
	 * @param which
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{

	}
}
