/*
 * Launches the reminder's action in another app from the edit screen. The current actionIndex
 * selects a dial, SMS, plain mail or HTML mail intent. Each intent is filled from actionContact,
 * actionSubject, the message field and an optional attachment path.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

// Ejecuta la accion asociada al recordatorio

class EditActionClickListener implements View.OnClickListener 
{
	final EditActivity editActivity;

	EditActionClickListener(EditActivity myReminderActivity) {
		editActivity = myReminderActivity;
	}

	/**
	 * @param view
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	@Override
	public void onClick(View view) 
	{
		Intent intent = null;

		// Identifica el tipo de accion
		switch (editActivity.actionIndex) {
			// Llamada
			case 1: {
				// ACTION_VIEW on a tel: URI opens the dialer with the number filled in. It does
				// not place the call.
				intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("tel:" + editActivity.actionContact));
				editActivity.startActivity(intent);
				break;
			}
			// Envio SMS
			case 2: {
				intent = new Intent(Intent.ACTION_VIEW);
				// This MIME type targets the messaging app, which reads the address and sms_body
				// extras for the recipient and the text.
				intent.setType("vnd.android-dir/mms-sms");
				intent.putExtra("address", editActivity.actionContact);
				intent.putExtra("sms_body", editActivity.actionMessageEdit.getText().toString());
				editActivity.startActivity(intent);
				break;
			}
			// Correo simple
			case 3: {

				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");

				// EXTRA_EMAIL takes an array of addresses, so the single contact is wrapped in a
				// one-element array.
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { editActivity.actionContact });
				intent.putExtra(Intent.EXTRA_SUBJECT, editActivity.actionSubject);
				intent.putExtra(Intent.EXTRA_TEXT, editActivity.actionMessageEdit.getText().toString());

				// An empty path means there is no attachment, so the stream extra is added only
				// when a path is set.
				if (!editActivity.attachmentPath.isEmpty()) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + editActivity.attachmentPath));
				}

				// The chooser makes the user pick a mail app on each send instead of using a saved
				// default. The null argument leaves it without a title.
				Intent chooser = Intent.createChooser(intent, null);
				editActivity.startActivity(chooser);
				break;
			}
			// Correo HTML
			case 4: {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");

				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { editActivity.actionContact });
				intent.putExtra(Intent.EXTRA_SUBJECT, editActivity.actionSubject);
				// Html.fromHtml turns the typed markup into styled text, so the mail body carries
				// the formatting rather than the raw tags.
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(editActivity.actionMessageEdit.getText().toString()));

				if (!editActivity.attachmentPath.isEmpty()) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + editActivity.attachmentPath));
				}

				Intent chooser = Intent.createChooser(intent, null);
				editActivity.startActivity(chooser);
				break;
			}
			default:
				break;
		}
	}
}
