/*
 * Copies the number of the tapped call log entry into actionContact. It then closes the shared
 * cursor and redraws the edit screen.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

class EditCallLogPickListener implements DialogInterface.OnClickListener {

	final EditCallChoiceListener parentListener;

	/**
	 * @param editCallChoiceListener
	 */
	EditCallLogPickListener(EditCallChoiceListener editCallChoiceListener) {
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
		// which is the row position in the list. The adapter is built directly on contactCursor,
		// so that position is also the cursor row to read.
		parentListener.editActivity.contactCursor.moveToPosition(which);

		// Only the NUMBER column is stored; the cached name shown in the list is not kept.
		parentListener.editActivity.actionContact = parentListener.editActivity.contactCursor
				.getString(parentListener.editActivity.contactCursor
						.getColumnIndex(android.provider.CallLog.Calls.NUMBER));

		parentListener.editActivity.contactCursor.close();
		parentListener.editActivity.updateDisplay();
	}
}
