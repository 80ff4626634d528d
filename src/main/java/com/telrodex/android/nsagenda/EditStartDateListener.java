/*
 * Date picker callback that stores the chosen start date in EditActivity, with a zero-based month,
 * and redraws the screen.
 */
package com.telrodex.android.nsagenda;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EditStartDateListener implements DatePickerDialog.OnDateSetListener {

	final EditActivity editActivity;

	EditStartDateListener(EditActivity editActivity) {

		this.editActivity = editActivity;
	}

	@Override
	public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {

		editActivity.startYear = yearSelected;
		editActivity.startMonth = monthOfYear;
		editActivity.startDay = dayOfMonth;
		editActivity.updateDisplay();

		// En el modo de repeticion 4 se recalculan los dias
		if (editActivity.repeatingMode == 4) {
			// This runs after the new date is stored, so the weekday flags are worked out from it.
			// The second updateDisplay then shows the new flags.
			editActivity.updateWeekDayFlags();
			editActivity.updateDisplay();
		}
	}
}
