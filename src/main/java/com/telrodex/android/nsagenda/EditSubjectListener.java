/*
 * Saves the text typed in the subject dialog as actionSubject when its button is pressed. It then
 * moves focus to the message field and redraws the screen.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;
import android.widget.EditText;

/*************************
 * OnClickListener de guarda el asunto del correo electronico 
 *************************/

class EditSubjectListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	final EditText inputField;

	EditSubjectListener(EditActivity myReminderActivity, EditText textOut) {
		editActivity = myReminderActivity;
		inputField = textOut;
	}

	/**
	 * @param dialog
	 * @param which
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Unlike the number and address listeners, this one also stores an empty entry, so the
		// subject can be cleared.
		String subjectString = inputField.getText().toString();
		editActivity.actionSubject = subjectString;
		editActivity.actionMessageEdit.requestFocus();
		editActivity.updateDisplay();
	}
}
