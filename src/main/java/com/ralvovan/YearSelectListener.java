/*
 * Date-picker listener for FreeApplyActivity that writes only the picked year number into
 * timeButton as text, dropping the month and day.
 */
package com.ralvovan;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 自助留学：选中的留学年份填入输入项
 */
class YearSelectListener implements DatePickerDialog.OnDateSetListener {
    final FreeApplyActivity activity;

    YearSelectListener(FreeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.timeButton.setTextContent(String.valueOf(year));
    }
}
