/*
 * Saves the address typed in the email dialog when OK is pressed, then moves focus to the message
 * field and redraws the screen.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

class EditEmailInputListener implements DialogInterface.OnClickListener {

	final EditEmailChoiceListener parentListener;

	final EditText inputField;

	/**
	 * @param editEmailChoiceListener
	 * @param textOut
	 */
	EditEmailInputListener(EditEmailChoiceListener editEmailChoiceListener, EditText textOut) {
		this.parentListener = editEmailChoiceListener;
		this.inputField = textOut;
	}

	/**
	 * @param dialog
	 * @param which
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Editable editable = inputField.getText();
		// A blank entry is ignored and keeps the previous address. Any other text is stored
		// exactly as typed; its address format is not checked.
		if (!editable.toString().equals("")) {
			String address = editable.toString();
			parentListener.editActivity.actionContact = address;
			parentListener.editActivity.actionMessageEdit.requestFocus();
			parentListener.editActivity.updateDisplay();
		}
	}
}
