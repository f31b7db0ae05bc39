/*
 * Collects a study-abroad profile (target country, program, major type, school level, GPA and
 * optional TOEFL, IELTS and GRE scores) and sends it as a case-search request. List fields are
 * filled by list dialogs whose callbacks write the first chosen item back into a field; score
 * fields are filled by a number dialog that checks the entry against a maximum. On submit, the
 * inputs are checked, a GPA window and an exam JSON array are built, and the form is posted with a
 * handler and the shared params map. queryCases later reads the "get_case_list" entry from that
 * same map and opens either the result screen or the recommendation screen.
 */
package com.ralvovan.chooseschool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.ui.ListDialogHelper;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ButtonLayout;
import com.ralvovan.view.ButtonNoArrowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ChooseSchoolInputActivity extends BaseActivity {
	/**
	 * Arrow-style fields are filled from list dialogs; the no-arrow fields below hold typed
	 * scores.
	 */
	ButtonLayout countryLayout;
	ButtonLayout projectLayout;
	ButtonLayout projectTypeLayout;
	ButtonLayout chinaCountryLayout;
	private ButtonNoArrowLayout gpaLayout;
	private ButtonNoArrowLayout tofelLayout;
	private ButtonNoArrowLayout yasiLayout;
	private ButtonNoArrowLayout greLayout;
	private RelativeLayout gradeButtonLayout;
	private LinearLayout gradeLayout;
	/**
	 * Tracks whether the grade section is expanded; toggleGrade flips it and the matching views
	 * together.
	 */
	private boolean isUnfold = false;
	private View blankView;
	private ImageView downArrow;
	private Button check;
	/**
	 * Reused for every search: submitSearch clears it and hands it to the request, and queryCases
	 * later reads the "get_case_list" entry from it.
	 */
	private HashMap params = null;
	/**
	 * Stays 1 here, so each search asks for the first page of 15 cases.
	 */
	private int page = 1;
	AlertDialog dialogNumberStyle;
	EditText scoreEdit;
	private ImageView cancel;
	private TextView cancelBtn;
	private TextView finishBtn;
	private TextView title;

	/**
	 * Ends false after onCreate, whether or not the warning was shown.
	 */
	private boolean first = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful child result that carries data is passed to this activity's caller, which
		// then closes this screen too.
		if (resultCode == Activity.RESULT_OK && data != null) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_school_input_userinfo);
		this.bindViews();
		this.setTextHints();
		// The warning is only shown when coming from the home page and it has not been shown yet
		boolean fromHomePage = getIntent() != null && getIntent().getExtras() != null
				&& "homePage".equals(getIntent().getExtras().getString("from"));
		// Needs both the stored session flag and a "from" extra equal to "homePage"; any other
		// caller skips the warning.
		first = UserSession.isShowChooseSchoolWarning() && fromHomePage;
		if (first) {
			showWarningDialog();
			// The flag is cleared right after showing, so the warning appears once until the
			// session flag is set again.
			first = false;
			UserSession.setShowChooseSchoolWarning(first);
		}
		this.setClickListeners();
		this.createHandler();
	}

	AlertDialog dialog;

	private void showWarningDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_choose_school_warning_style, null);
		LinearLayout finish = (LinearLayout) layout.findViewById(R.id.btn_finish);
		finish.setOnClickListener(new DismissDialogClickListener(this));
		dialog = new AlertDialog.Builder(this).create();
		dialog.setView(getLayoutInflater().inflate(R.layout.alert_dialog_choose_school_warning_style, null));
		dialog.show();
		// Content and size are set on the window after show(), and this content view replaces the
		// one given to setView.
		dialog.getWindow().setContentView(layout);
		// For example, on a 1080 by 1920 screen the dialog becomes 840 by 1104 pixels.
		int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.778);
		int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.575);
		dialog.getWindow().setLayout(width, height);
	}


	@SuppressLint("HandlerLeak")
	private void createHandler() {
		// Sets the inherited mainHandler, which submitSearch passes to the request, so this must
		// run before any search.
		mainHandler = new ChooseSchoolInputHandler(this);
	}

	private void setClickListeners() {
		this.buttonLayoutOnClick();
	}

	/**
	 * Every field and the check button route to this activity's onClick, which dispatches by view
	 * id.
	 */
	private void buttonLayoutOnClick() {
		gradeButtonLayout.setOnClickListener(this);
		countryLayout.setOnClickListener(this);
		projectLayout.setOnClickListener(this);
		projectTypeLayout.setOnClickListener(this);
		chinaCountryLayout.setOnClickListener(this);
		gpaLayout.setOnClickListener(this);
		tofelLayout.setOnClickListener(this);
		yasiLayout.setOnClickListener(this);
		greLayout.setOnClickListener(this);
		check.setOnClickListener(this);
	}

	/**
	 * Hint strings are examples of a valid entry for each score field.
	 */
	private void setTextHints() {
		countryLayout.setTextTitle(getResources().getString(R.string.intent_country));
		projectLayout.setTextTitle(getResources().getString(R.string.plan_project));
		projectTypeLayout.setTextTitle(getResources().getString(R.string.project_type));
		chinaCountryLayout.setTextTitle(getResources().getString(R.string.china_school));
		gpaLayout.setTextTitle(getResources().getString(R.string.GPA));
		gpaLayout.setHintTextContent("如5.0");

		tofelLayout.indentTitle();
		yasiLayout.indentTitle();
		greLayout.indentTitle();
		tofelLayout.setTextTitle(getResources().getString(R.string.tofel));
		yasiLayout.setTextTitle(getResources().getString(R.string.yasi));
		greLayout.setTextTitle(getResources().getString(R.string.GRE));
		tofelLayout.setHintTextContent("如100");
		yasiLayout.setHintTextContent("如6.5");
		greLayout.setHintTextContent("如320");
	}

	private void bindViews() {
		countryLayout = (ButtonLayout) findViewById(R.id.layout_intent_country);
		projectLayout = (ButtonLayout) findViewById(R.id.layout_intent_project);
		projectTypeLayout = (ButtonLayout) findViewById(R.id.layout_project);
		chinaCountryLayout = (ButtonLayout) findViewById(R.id.layout_china_country);
		gpaLayout = (ButtonNoArrowLayout) findViewById(R.id.layout_gpa);
		tofelLayout = (ButtonNoArrowLayout) findViewById(R.id.layout_tofel);
		yasiLayout = (ButtonNoArrowLayout) findViewById(R.id.layout_yasi);
		greLayout = (ButtonNoArrowLayout) findViewById(R.id.layout_gre);
		gradeButtonLayout = (RelativeLayout) findViewById(R.id.button_grade_layout);
		gradeLayout = (LinearLayout) findViewById(R.id.grade);
		blankView = findViewById(R.id.blank_view);
		downArrow = (ImageView) findViewById(R.id.down_arrow);
		check = (Button) findViewById(R.id.btn_check);

		// Preselects the first saved country and project tag, if any, so those required fields may
		// start filled.
		if (InterestTagDialog.loadCountryTags() != null && InterestTagDialog.loadCountryTags().size() > 0) {
			countryLayout.setTextContent(InterestTagDialog.loadCountryTags().get(0));
		}
		if (InterestTagDialog.loadProjectTags() != null && InterestTagDialog.loadProjectTags().size() > 0) {
			projectLayout.setTextContent(InterestTagDialog.loadProjectTags().get(0));
		}
	}

	/**
	 * The superclass handler runs first, then the view id selects a list dialog, a number dialog,
	 * the grade toggle or the search.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_intent_country :
				ListDialogHelper.showListDialog(this, "选择国家", R.array.intent_country, new com.ralvovan.chooseschool.NamePickerCallback(this));
				break;
			case R.id.layout_intent_project :
				ListDialogHelper.showListDialog(this, "选择项目", R.array.project, new com.ralvovan.chooseschool.OptionPickerCallback(this));
				break;
			case R.id.layout_gpa :
				showNumberDialog(gpaLayout, getResources().getString(R.string.GPA));
				break;
			case R.id.layout_project :
				ListDialogHelper.showListDialog(this, "选择专业", R.array.projecttype, new com.ralvovan.chooseschool.PrimaryValuePickerCallback(this));
				break;
			case R.id.layout_china_country :
				ListDialogHelper.showListDialog(this, "选择学校", R.array.chinacountry, new com.ralvovan.chooseschool.SecondaryValuePickerCallback(this));
				break;
			case R.id.button_grade_layout :
				toggleGrade();
				break;
			case R.id.layout_tofel :
				showNumberDialog(tofelLayout, getResources().getString(R.string.tofel));
				break;
			case R.id.layout_yasi :
				showNumberDialog(yasiLayout, getResources().getString(R.string.yasi));
				break;
			case R.id.layout_gre :
				showNumberDialog(greLayout, getResources().getString(R.string.GRE));
				break;
			case R.id.btn_check :
				com.b.a.b.a(this, "click_searchsimilarcase");
				// A search is sent only when the required fields are filled and checkLogin returns
				// true.
				if (validateInput()) {
					if (checkLogin()) {
						submitSearch();
					}
				}
				break;
		}
	}

	/**
	 * Checks country, project and GPA in that order; only the first empty one gets a toast, and
	 * true is returned only when all three hold text.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(countryLayout.getTextContent())) {
			showToast("意向国家不能为空");
		} else if (TextUtils.isEmpty(projectLayout.getTextContent())) {
			showToast("申请项目不能为空");
		} else if (TextUtils.isEmpty(gpaLayout.getTextContent())) {
			showToast("GPA不能为空");
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Holds the activity through a WeakReference so a pending dialog callback does not keep it
	 * reachable; only onSelectedItems acts.
	 */
	private static class NamePickerCallback implements ListDialogHelper.IDialogCallback {
		WeakReference<ChooseSchoolInputActivity> activityRef;
		
		public NamePickerCallback(ChooseSchoolInputActivity activity) {
			activityRef = new WeakReference<ChooseSchoolInputActivity>(activity);
		}

		@Override
		public void onPrimaryValueSelected(int primaryValue) {
			// Do nothing
		}

		@Override
		public void onSecondaryValueSelected(int secondaryValue) {
			// Do nothing
		}

		@Override
		public void onSelectedItems(ArrayList<String> selectedItems) {
			// Ignores a cleared reference or an empty selection; otherwise only the first selected
			// item is used.
			if (activityRef != null && activityRef.get() != null &&
					selectedItems != null && selectedItems.size() >= 1) {
				activityRef.get().countryLayout.setTextContent(selectedItems.get(0));
				activityRef.get().countryLayout.requestLayout();
			}
		}
	}
	
	/**
	 * Same pattern as the country callback, but writes into the project field.
	 */
	private static class OptionPickerCallback implements ListDialogHelper.IDialogCallback {
		WeakReference<ChooseSchoolInputActivity> activityRef;
		
		public OptionPickerCallback(ChooseSchoolInputActivity activity) {
			activityRef = new WeakReference<ChooseSchoolInputActivity>(activity);
		}

		@Override
		public void onPrimaryValueSelected(int primaryValue) {
			// Do nothing
		}

		@Override
		public void onSecondaryValueSelected(int secondaryValue) {
			// Do nothing
		}

		@Override
		public void onSelectedItems(ArrayList<String> selectedItems) {
			if (activityRef != null && activityRef.get() != null &&
					selectedItems != null && selectedItems.size() >= 1) {
				activityRef.get().projectLayout.setTextContent(selectedItems.get(0));
				activityRef.get().projectLayout.requestLayout();
			}
		}
	}
	
	/**
	 * Same pattern, writing the selection into the major-type field.
	 */
	private static class PrimaryValuePickerCallback implements ListDialogHelper.IDialogCallback {
		WeakReference<ChooseSchoolInputActivity> activityRef;
		
		public PrimaryValuePickerCallback(ChooseSchoolInputActivity activity) {
			activityRef = new WeakReference<ChooseSchoolInputActivity>(activity);
		}

		@Override
		public void onPrimaryValueSelected(int primaryValue) {
			// Do nothing
		}

		@Override
		public void onSecondaryValueSelected(int secondaryValue) {
			// Do nothing
		}

		@Override
		public void onSelectedItems(ArrayList<String> selectedItems) {
			if (activityRef != null && activityRef.get() != null &&
					selectedItems != null && selectedItems.size() >= 1) {
				activityRef.get().projectTypeLayout.setTextContent(selectedItems.get(0));
				activityRef.get().projectTypeLayout.requestLayout();
			}
		}
	}

	/**
	 * Same pattern, writing the selection into the school-level field.
	 */
	private static class SecondaryValuePickerCallback implements ListDialogHelper.IDialogCallback {
		WeakReference<ChooseSchoolInputActivity> activityRef;
		
		public SecondaryValuePickerCallback(ChooseSchoolInputActivity activity) {
			activityRef = new WeakReference<ChooseSchoolInputActivity>(activity);
		}

		@Override
		public void onPrimaryValueSelected(int primaryValue) {
			// Do nothing
		}

		@Override
		public void onSecondaryValueSelected(int secondaryValue) {
			// Do nothing
		}

		@Override
		public void onSelectedItems(ArrayList<String> selectedItems) {
			if (activityRef != null && activityRef.get() != null &&
					selectedItems != null && selectedItems.size() >= 1) {
				activityRef.get().chinaCountryLayout.setTextContent(selectedItems.get(0));
				activityRef.get().chinaCountryLayout.requestLayout();
			}
		}
	}

	/**
	 * Each call rebuilds the dialog and overwrites scoreEdit and dialogNumberStyle, so applyScore
	 * always works on the most recently opened number dialog.
	 */
	private void showNumberDialog(final ButtonNoArrowLayout layout, String defaultTitle) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_number_style, null);
		scoreEdit = (EditText) dialogView.findViewById(R.id.alertdialog_edittext);
		cancel = (ImageView) dialogView.findViewById(R.id.alertdialog_cancel);
		cancelBtn = (TextView) dialogView.findViewById(R.id.btn_cancel);
		finishBtn = (TextView) dialogView.findViewById(R.id.btn_finish);
		title = (TextView) dialogView.findViewById(R.id.alertdialog_title);
		title.setText(defaultTitle);
		scoreEdit.setOnFocusChangeListener(new SoftInputFocusListener(ChooseSchoolInputActivity.this));
		cancel.setOnClickListener(new ClearTextClickListener(ChooseSchoolInputActivity.this));
		cancelBtn.setOnClickListener(new CloseDialogClickListener(ChooseSchoolInputActivity.this));
		// The title is passed along with the target field so the finish handler knows which field
		// to fill.
		finishBtn.setOnClickListener(new ScoreInputClickListener(ChooseSchoolInputActivity.this, defaultTitle, layout));
		dialogNumberStyle = new AlertDialog.Builder(this).create();
		dialogNumberStyle.setView(getLayoutInflater().inflate(R.layout.alert_dialog_number_style, null));
		dialogNumberStyle.show();
		dialogNumberStyle.getWindow().setContentView(dialogView);
		int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.778);
		// Same width rule as the warning dialog but about half its height, e.g. 557 pixels on a
		// 1920-pixel-tall screen.
		int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.29);
		dialogNumberStyle.getWindow().setLayout(width, height);
	}

	/**
	 * Returns 0 for null, empty or non-numeric text, so callers cannot tell 0 from bad input.
	 */
	public static double parseScore(String scoreStr) {
		if (scoreStr != null && scoreStr.length() > 0) {
			try {
				return Double.parseDouble(scoreStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Empty input clears the field and closes the dialog; a value above max shows errPrompt and
	 * empties the box while the dialog stays open; otherwise the raw text is stored and the dialog
	 * closes.
	 */
	void applyScore(String errPrompt, ButtonNoArrowLayout layout, double max) {
		if (TextUtils.isEmpty(scoreEdit.getText().toString())) {
			layout.setTextContent(scoreEdit.getText().toString());
			dialogNumberStyle.dismiss();
		} else if (parseScore(scoreEdit.getText().toString()) > max) {
			// Text that does not parse counts as 0, so it never triggers this branch and is stored
			// as typed.
			showToast(errPrompt);
			scoreEdit.setText("");
		} else {
			layout.setTextContent(scoreEdit.getText().toString());
			dialogNumberStyle.dismiss();
		}
	}

	/**
	 * Expanding shows the grade section, hides the blank spacer and sets the up arrow; collapsing
	 * does the reverse.
	 */
	private void toggleGrade() {
		if (!isUnfold) {
			gradeLayout.setVisibility(View.VISIBLE);
			blankView.setVisibility(View.GONE);
			downArrow.setBackgroundResource(R.drawable.up_arrow);
			isUnfold = true;
		} else {
			gradeLayout.setVisibility(View.GONE);
			blankView.setVisibility(View.VISIBLE);
			downArrow.setBackgroundResource(R.drawable.down_arrow);
			isUnfold = false;
		}
	}

	/**
	 * A missing or empty count does nothing; "0" (any case) opens the recommendation screen, any
	 * other count opens the result screen with the map.
	 */
	final void queryCases() {
		HashMap map = CommonUtils.getMap(params, "get_case_list");
		if (!TextUtils.isEmpty(CommonUtils.getString(map, "count"))) {
			if (CommonUtils.getString(map, "count").equalsIgnoreCase("0")) {
				openRecommend();
			} else {
				ChooseSchoolResultActivity.launch(map, this);
			}
		}
	}

	/**
	 * Started for a result so onActivityResult can forward a chosen result and close this screen.
	 */
	private void openRecommend() {
		Intent intent = new Intent(this, ChooseSchoolRecommendActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * The loading indicator is shown before the request is built and sent.
	 */
	private void submitSearch() {
		showLoading();
		if (params == null) {
			params = new HashMap();
		}
		// Clearing drops the previous search's response so queryCases cannot read stale data.
		params.clear();
		ApiRequest request = new ApiRequest(mainHandler, params);
		// 266 is the request code carried by this request.
		request.setRequestCode(266);

		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("page", String.valueOf(page));
		pairs.put("limit", String.valueOf(15));
		pairs.put("customer_application_city", countryLayout.getTextContent());
		pairs.put("customer_program", projectLayout.getTextContent());
		// Search GPA range is the entered value +/- 0.5, clamped to 0..5
		if (!TextUtils.isEmpty(gpaLayout.getTextContent())) {
			if (parseScore(gpaLayout.getTextContent()) > 0.5) {
				pairs.put("low_customer_GPA", String.valueOf(Double.parseDouble(gpaLayout.getTextContent()) - 0.5));
			} else {
				pairs.put("low_customer_GPA", String.valueOf(0));
			}
			if (parseScore(gpaLayout.getTextContent()) < 4.5) {
				pairs.put("high_customer_GPA", String.valueOf(Double.parseDouble(gpaLayout.getTextContent()) + 0.5));
			} else {
				pairs.put("high_customer_GPA", String.valueOf(5));
			}
		}
		// Optional list fields are sent even when empty, as empty strings.
		pairs.put("school_level", chinaCountryLayout.getTextContent());
		// The exams key is sent only if at least one score is filled; each filled score adds an
		// object with its score text and exam name.
		if (!TextUtils.isEmpty(tofelLayout.getTextContent()) || !TextUtils.isEmpty(yasiLayout.getTextContent()) || !TextUtils.isEmpty(greLayout.getTextContent())) {
			JSONArray exams = new JSONArray();
			try {
				if (!TextUtils.isEmpty(tofelLayout.getTextContent())) {
					JSONObject exam = new JSONObject();
					exam.put("score", tofelLayout.getTextContent());
					exam.put("name", "toefl");
					exams.put(exam);
				}
				if (!TextUtils.isEmpty(yasiLayout.getTextContent())) {
					JSONObject exam = new JSONObject();
					exam.put("score", yasiLayout.getTextContent());
					exam.put("name", "ielts");
					exams.put(exam);
				}
				if (!TextUtils.isEmpty(greLayout.getTextContent())) {
					JSONObject exam = new JSONObject();
					exam.put("score", greLayout.getTextContent());
					exam.put("name", "gre");
					exams.put(exam);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The array goes as a JSON string inside the form fields, not as nested form data.
			pairs.put("exams", exams.toString());
		}
		pairs.put("customer_current_major_type", projectTypeLayout.getTextContent());
		// Sent asynchronously; the reply goes through the request built above rather than back to
		// this method.
		ApiClient.postAsync(getApplicationContext(), "http://api.studyabroad.example/case/api/get_case_list/", pairs, request);
	}
}
