/*
 * Puts only the picked year, as decimal text, into the fragment's time row; the month and day from
 * the dialog are dropped.
 */
package com.ralvovan.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** 留学申请页: 选中的出国年份填入输入项 */
class YearPickerListener implements DatePickerDialog.OnDateSetListener {
	final AbroadPlanFragment fragment;

	YearPickerListener(AbroadPlanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		fragment.timeLayout.setTextContent(String.valueOf(year));
	}
}
