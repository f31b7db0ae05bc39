/*
 * Collects three study-abroad choices and moves to school selection. Country and grade are picked
 * from list dialogs built from array resources, and the year comes from a year-only date picker.
 * Each dialog's listener is given this activity. On "next", validateInput requires all three text
 * fields to be non-empty. The values are then sent as string extras to
 * AbroadPlanChooseSchoolActivity, and this screen closes.
 */
package com.ralvovan.ui.abroadplan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.ui.ListDialogHelper;
import com.ralvovan.ui.YearDatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class AbroadPlanIntentActivity extends BaseActivity {

	EditText countryInput = null;
	EditText gradeInput = null;
	EditText timeInput = null;

	/**
	 * -1 means no grade index has been set. The index is sent as a string extra, so 2 becomes "2".
	 * Validation checks gradeInput's text, not this value.
	 */
	int gradeIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abroad_plan_intent);

		findViews();
		setListeners();
	}

	private void findViews() {
		countryInput = (EditText) findViewById(R.id.intent_country);
		gradeInput = (EditText) findViewById(R.id.intent_grade);
		timeInput = (EditText) findViewById(R.id.intent_time);
	}

	private void setListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		countryInput.setOnClickListener(this);
		gradeInput.setOnClickListener(this);
		timeInput.setOnClickListener(this);
	}

	private void submit() {
		// The checks run in the order country, grade, time. The first empty field shows its own
		// message and stops the submit.
		if (validateInput()) {
			Intent intent = new Intent();
			intent.setClass(this, AbroadPlanChooseSchoolActivity.class);
			intent.putExtra("country", countryInput.getText().toString());
			intent.putExtra("grade", String.valueOf(gradeIndex));
			intent.putExtra("time", timeInput.getText().toString());
			startActivity(intent);
			// Finishing here means pressing back on the next screen does not return to this form.
			finish();
		}
	}

	private boolean validateInput() {
		if (TextUtils.isEmpty(countryInput.getText().toString())) {
			String title = "您还未选择国家";
			showDialog(title);
			return false;
		}
		if (TextUtils.isEmpty(gradeInput.getText().toString())) {
			String title = "您还未选择目前就读年级";
			showDialog(title);
			return false;
		}
		if (TextUtils.isEmpty(timeInput.getText().toString())) {
			String title = "您还未选择出国时间";
			showDialog(title);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_back:
				finish();
				break;
			case R.id.next:
				submit();
				break;
			// The country and grade options come from the R.array.intent_country and
			// R.array.intent_grade resources.
			case R.id.intent_country: {
				String title = "选择国家";
				ListDialogHelper.showListDialog(this, title,
						R.array.intent_country,
						new AbroadPlanCountryListener(this));
				break;
			}
			case R.id.intent_grade: {
				String title = "选择年级";
				ListDialogHelper.showListDialog(this, title,
						R.array.intent_grade,
						new AbroadPlanGradeListener(this));
				break;
			}
			case R.id.intent_time: {
				showYearPicker();
				break;
			}
		}
	}

	private void showYearPicker() {
		// The picker opens on the current year, read from a calendar in the China locale.
		int defaultYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
		AbroadPlanYearListener listener = new AbroadPlanYearListener(this);
		YearDatePickerDialog datePickerDialog = new YearDatePickerDialog(this,
				DatePickerDialog.THEME_HOLO_LIGHT, listener, defaultYear);
		datePickerDialog.setMinDateToNow();
		datePickerDialog.show();
	}
}
