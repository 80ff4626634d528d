/*
 * Saves the number typed in the call dialog when OK is pressed. A non-empty entry becomes
 * actionContact, focus moves to the message field and the screen is redrawn.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

/*************************
 * OnClickListener de guarda numero de telefono 
 *************************/

class EditDigitNumberListener implements DialogInterface.OnClickListener 
{

	final EditCallChoiceListener parentListener;

	final EditText inputField;

	/**
	 * @param editCallChoiceListener
	 * @param textOut
	 */
	EditDigitNumberListener(EditCallChoiceListener editCallChoiceListener, EditText textOut) {
		this.parentListener = editCallChoiceListener;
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
		// An empty entry is ignored, so OK on a blank field keeps the previous contact instead of
		// clearing it.
		if (!editable.toString().equals("")) {
			String number = editable.toString();
			parentListener.editActivity.actionContact = number;
			parentListener.editActivity.actionMessageEdit.requestFocus();
			parentListener.editActivity.updateDisplay();
		}
	}
}
