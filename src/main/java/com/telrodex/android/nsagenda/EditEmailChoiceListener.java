/*
 * Handles the choice of how to fill the email contact: pick from contacts or type an address.
 * Picking hands off to startActivityForResult with request code 2. Typing shows a single-line text
 * dialog whose OK button goes to EditEmailInputListener. Either way the choice dialog is dismissed
 * at the end.
 */
package com.telrodex.android.nsagenda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.InputType;
import android.widget.EditText;

// Listener de selector para compartir por correo electronico

class EditEmailChoiceListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditEmailChoiceListener(EditActivity myReminderActivity) {
		editActivity = myReminderActivity;
	}

	/**
	 * @param dialog
	 * @param which
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch (which) {
			case 0: {
				// ACTION_PICK on the email content type lists contact addresses. The result
				// returns to EditActivity under request code 2, apart from the call picker's 1.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(Email.CONTENT_TYPE);
				editActivity.startActivityForResult(intent, 2);
				break;
			}

			case 1: {
				AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
				builder.setTitle(editActivity.getResources().getText(
						R.string.ActionDigitEmailTitle));

				EditText textOut = new EditText(editActivity);
				textOut.setSingleLine(true);
				textOut.setInputType(InputType.TYPE_CLASS_TEXT);
				textOut.setPadding(15, 10, 15, 15);
				textOut.setTextSize(15);
				builder.setView(textOut);

				// The field is prefilled with the current contact so an existing address can be
				// edited; an empty contact leaves it blank.
				if (!editActivity.actionContact.equals("")) {
					textOut.setText(editActivity.actionContact);
				}

				DialogInterface.OnClickListener listener = new EditEmailInputListener(this, textOut);
				builder.setPositiveButton(R.string.btnOk, listener);
				builder.setNegativeButton(R.string.btnCancel, new EditEmailCancelListener(this));
				// The text dialog goes into subjectDialog, so the dismiss below closes only the
				// choice dialog.
				editActivity.subjectDialog = builder.create();
				editActivity.subjectDialog.show();
				break;
			}

			default: {

			}
		}

		editActivity.dialog.dismiss();
	}
}
