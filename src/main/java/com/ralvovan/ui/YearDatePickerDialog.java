/*
 * Date picker dialog that hides two of the picker's inner columns after construction. A shorter
 * constructor fills in month and day, and another method can bar dates before the current moment.
 */
package com.ralvovan.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class YearDatePickerDialog extends DatePickerDialog {

	public YearDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		   ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		   ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
	}

	public YearDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
			int year) {
		// Month and day are both passed as 1.
		this(context, theme, callBack, year, 1, 1);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
	}
	
	public void setMinDateToNow() {
		getDatePicker().setMinDate(System.currentTimeMillis());
	}
}
