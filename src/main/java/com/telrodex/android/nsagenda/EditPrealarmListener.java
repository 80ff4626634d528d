/*
 * Stores the tapped position of the prealarm list as prealarmIndex, then redraws the screen and
 * closes the list dialog.
 */
package com.telrodex.android.nsagenda;

import android.content.DialogInterface;

// Seleccionar la opcion del dialogo

class EditPrealarmListener implements DialogInterface.OnClickListener 
{

	final EditActivity editActivity;

	EditPrealarmListener(EditActivity parent) {
		editActivity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		editActivity.prealarmIndex = which;
		editActivity.updateDisplay();
		editActivity.dialog.dismiss();
	}
}
