/*
 * Listener for the cancel button of the typed-address dialog, with an empty body. Cancelling only
 * closes the dialog and leaves actionContact as it was.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class EditEmailCancelListener implements DialogInterface.OnClickListener {

	final EditEmailChoiceListener parentListener;

	/**
	 * @param editEmailChoiceListener
	 */
	EditEmailCancelListener(EditEmailChoiceListener editEmailChoiceListener) {
		parentListener = editEmailChoiceListener;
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
