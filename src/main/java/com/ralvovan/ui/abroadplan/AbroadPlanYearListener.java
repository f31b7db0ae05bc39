/*
 * Date-set callback that writes only the chosen year, as decimal text, into the owning activity's
 * time input field, ignoring the picked month and day.
 */
package com.ralvovan.ui.abroadplan;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class AbroadPlanYearListener implements DatePickerDialog.OnDateSetListener {
    final AbroadPlanIntentActivity activity;

    AbroadPlanYearListener(AbroadPlanIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker picker, int year,
                          int month, int day) {
        this.activity.timeInput.setText(String.valueOf(year));
    }
}
