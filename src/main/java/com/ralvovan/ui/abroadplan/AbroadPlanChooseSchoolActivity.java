/*
 * Collects the applicant's category, sex, average score and current school, then submits them
 * together with the planning year, grade and country received as intent extras. Category, sex and
 * score are filled only by picker dialogs, whose listener classes write into the package-private
 * fields; the school is typed by hand. Pressing next validates the fields and checks login. If the
 * account has no mobile number, it asks for one through BindPhoneDialog before submitting. A reply
 * tagged 247 reaches ChooseSchoolHandler, which opens the result screen.
 */
package com.ralvovan.ui.abroadplan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.BindPhoneDialog;
import com.ralvovan.ui.ListDialogHelper;

import java.util.HashMap;

public class AbroadPlanChooseSchoolActivity extends BaseActivity {

	EditText schoolTypeInput = null;
	EditText sexInput = null;
	EditText scoreInput = null;
	private EditText schoolInput = null;
	private HashMap requestParams = null;

	/**
	 * Set only by CheckCodeListener from the phone binding dialog; while null, they are left out
	 * of the request.
	 */
	String code = null;
	String phone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abroad_plan_choose_school);
		findViews();
		setListeners();
		// Must run before any submit, since submitSchool hands mainHandler to the request.
		initHandler();
	}

	private void findViews() {
		schoolTypeInput = (EditText) findViewById(R.id.choose_school_type);
		sexInput = (EditText) findViewById(R.id.choose_school_type_sex);
		scoreInput = (EditText) findViewById(R.id.choose_school_score);
		schoolInput = (EditText) findViewById(R.id.choose_school_school);
	}

	private void setListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		schoolTypeInput.setOnClickListener(this);
		sexInput.setOnClickListener(this);
		scoreInput.setOnClickListener(this);
	}

	private void submit() {
		// Each gate stops the flow on failure; only a user who is logged in and already has a
		// mobile number submits at once.
		if (!validateInput()) return;
		if (!checkLogin()) return;
		if (TextUtils.isEmpty(UserSession.getUserInfo().getMobile())) {
			BindPhoneDialog dialog = new BindPhoneDialog(this);
			dialog.setListener(new CheckCodeListener(this));
			dialog.show();
		} else {
			submitSchool();
		}
	}

	/**
	 * Renames the incoming extras for the result screen: grade becomes current_grade and time
	 * becomes planning_year. finish then closes this form.
	 */
	final void openResult() {
		Intent intent = new Intent();
		intent.setClass(this, AbroadPlanResultActivity.class);
		intent.putExtra("country", getIntent()
				.getExtras().getString("country"));
		intent.putExtra("current_grade", getIntent()
				.getExtras().getString("grade"));
		intent.putExtra("planning_year", getIntent()
				.getExtras().getString("time"));
		startActivity(intent);
		finish();
	}

	/**
	 * Checks fields in screen order and shows a dialog for the first empty one only; only the
	 * school text is trimmed, so a school entry of only spaces fails.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(schoolTypeInput.getText().toString())) {
			String title = "您还未选择申请者类别";
			showDialog(title);
			return false;
		}
		if (TextUtils.isEmpty(sexInput.getText().toString())) {
			String title = "您还未选择申请者性别";
			showDialog(title);
			return false;
		}
		if (TextUtils.isEmpty(scoreInput.getText().toString())) {
			String title = "您还未填写国内平均成绩";
			showDialog(title);
			return false;
		}
		if (TextUtils.isEmpty(schoolInput.getText().toString().trim())) {
			String title = "您还未填写国内就读学校";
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
			case R.id.choose_school_type:
				showTypePicker();
				break;
			case R.id.choose_school_type_sex:
				showSexPicker();
				break;
			case R.id.choose_school_score:
				showScorePicker();
				break;
		}
	}

	private void showSexPicker() {
		UserProfileNavigator.showSexDialog(this, new SexPickListener(this));
	}

	private void showTypePicker() {
		UserProfileNavigator.showArrayDialog(this, "类别", R.array.array_choose_type,
				new TypePickListener(this));
	}

	private void showScorePicker() {
		String title = "选择平均成绩";
		ListDialogHelper.showListDialog(this, title, R.array.gpas,
				new GpaPickListener(this));
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new ChooseSchoolHandler(this);
	}

	final void submitSchool() {
		showLoading();
		if (requestParams == null) {
			requestParams = new HashMap();
		}
		// Cleared so the map handed to the new request starts empty even on repeated submits.
		requestParams.clear();
		ApiRequest request = new ApiRequest(mainHandler, requestParams);
		request.setRequestCode(247);
		HashMap mRequestParams = new HashMap();
		if (code != null) {
			mRequestParams.put("code", code);
		}
		if (phone != null) {
			mRequestParams.put("user_phone", phone);
		}
		// The intent must carry extras, or getExtras() returns null and these calls throw.
		mRequestParams.put("planning_year",
				getIntent().getExtras().getString("time"));
		mRequestParams.put("current_grade",
				getIntent().getExtras().getString("grade"));
		mRequestParams.put("sex", sexInput.getText().toString());
		mRequestParams.put("current_school", schoolInput.getText().toString()
				.trim());
		mRequestParams.put("country",
				getIntent().getExtras().getString("country"));
		mRequestParams.put("gpa", scoreInput.getText().toString());
		ApiClient.postAsync(getApplicationContext(),
				"http://api.app.example/account/api/potential_info_insert/", mRequestParams, request);
	}
}
