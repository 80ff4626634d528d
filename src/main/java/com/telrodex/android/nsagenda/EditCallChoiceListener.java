/*
 * Handles the choice of how to fill the call contact: pick from contacts, pick from the call log,
 * or type a number. The contacts route hands off to startActivityForResult with request code 1.
 * The call log route queries recent numbers into a cursor kept on EditActivity and shows them in a
 * list dialog. The typing route shows a phone-keypad text dialog. In every case the choice dialog
 * is dismissed at the end.
 */
package com.telrodex.android.nsagenda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputType;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;

// Selector de acciones para llamada

class EditCallChoiceListener implements DialogInterface.OnClickListener 
{
	final EditActivity editActivity;

	EditCallChoiceListener(EditActivity myReminderActivity) {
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
		// Selecciona la acion a realizar
		switch (which) {
			// Opens the system phone picker; its result comes back to EditActivity under request
			// code 1.
			case 0: {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType(Phone.CONTENT_ITEM_TYPE);
				editActivity.startActivityForResult(intent, 1);
				break;
			}

			case 1: {
				// A list opened before and left without a pick still holds its cursor.
				if (editActivity.contactCursor != null) editActivity.contactCursor.close();
				// Rows come newest call first, and the length condition drops numbers of two
				// characters or fewer.
				editActivity.contactCursor = editActivity.getContentResolver().query(
						android.provider.CallLog.Calls.CONTENT_URI,
						new String[] {
								android.provider.CallLog.Calls._ID,
								android.provider.CallLog.Calls.NUMBER,
								android.provider.CallLog.Calls.CACHED_NAME },
						"length(" + android.provider.CallLog.Calls.NUMBER + ") > 2",
						null,
						android.provider.CallLog.Calls.DATE + " DESC");

				// CACHED_NAME goes to text1 and NUMBER to text2 of the row layout. The cursor
				// stays on editActivity so that EditCallLogPickListener can read the tapped row
				// from it.
				editActivity.contactAdapter = new SimpleCursorAdapter(
						editActivity,
						R.layout.calllogs_row,
						editActivity.contactCursor,
						new String[] { android.provider.CallLog.Calls.CACHED_NAME,
								       android.provider.CallLog.Calls.NUMBER },
						new int[] { android.R.id.text1, android.R.id.text2 }, Integer.MIN_VALUE);

				AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
				builder.setTitle(R.string.ActionSelectNumberTitle);

				DialogInterface.OnClickListener listener = new EditCallLogPickListener(this);
				builder.setAdapter(editActivity.contactAdapter, listener);
				// The list is kept in subjectDialog rather than dialog, so the dismiss at the end
				// of this method closes the choice dialog and not this list.
				editActivity.subjectDialog = builder.create();
				editActivity.subjectDialog.show();
				break;
			}

			case 2: {
				AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
				builder.setTitle(editActivity.getResources().getText(R.string.ActionDigitNumberTitle));

				EditText textOut = new EditText(editActivity);
				textOut.setSingleLine(true);
				textOut.setInputType(InputType.TYPE_CLASS_PHONE);
				textOut.setPadding(15, 10, 15, 15);
				textOut.setTextSize(30);
				builder.setView(textOut);

				// The field is prefilled with the current contact so it can be edited; an empty
				// contact leaves the field blank.
				if (!editActivity.actionContact.equals("")) textOut.setText(editActivity.actionContact);

				DialogInterface.OnClickListener listener = new EditDigitNumberListener(this, textOut);
				builder.setPositiveButton(R.string.btnOk, listener);
				builder.setNegativeButton(R.string.btnCancel, new EditDigitCancelListener(this));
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
