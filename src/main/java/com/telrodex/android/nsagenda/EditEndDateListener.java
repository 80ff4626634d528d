/*
 * Date picker callback that stores the chosen end date of the repetition in EditActivity and
 * redraws the screen.
 */
package com.telrodex.android.nsagenda;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EditEndDateListener implements DatePickerDialog.OnDateSetListener {

	final EditActivity editActivity;

	EditEndDateListener(EditActivity editActivity) {

		this.editActivity = editActivity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		editActivity.repeatEndYear = year;
		// monthOfYear is zero-based as DatePicker reports it, so January is stored as 0.
		editActivity.repeatEndMonth = monthOfYear;
		editActivity.repeatEndDay = dayOfMonth;

		editActivity.updateDisplay();
	}
}
