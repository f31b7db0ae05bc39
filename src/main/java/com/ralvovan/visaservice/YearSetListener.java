/*
 * Date-picker callback that keeps only the year. It writes the chosen year as plain text into the
 * activity's time field and ignores the month and day.
 */
package com.ralvovan.visaservice;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class YearSetListener implements DatePickerDialog.OnDateSetListener {

    private final InputActivity owner;

    YearSetListener(InputActivity inputActivity) {
        this.owner = inputActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        this.owner.timeLayout.setTextContent(String.valueOf(year));

    }
}
