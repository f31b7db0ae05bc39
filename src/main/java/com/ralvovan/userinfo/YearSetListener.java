/*
 * Writes only the year picked in a date dialog into the education page's enrollment-year field, as
 * plain digits; month and day are ignored, so 2015 becomes "2015".
 */
package com.ralvovan.userinfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** 选择入学年份 */
class YearSetListener implements DatePickerDialog.OnDateSetListener {
	final EditUserEducationActivity activity;

	YearSetListener(EditUserEducationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.enterSchoolLayout.setTextContent(String.valueOf(year));
	}
}
