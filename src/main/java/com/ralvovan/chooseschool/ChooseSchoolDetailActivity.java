/*
 * Shows one admission case. It reads a title, case id and share URL from the launching intent,
 * then posts a signed request for the case. It then turns the reply map into an ExperienceEntity
 * and an advisor UserInfo that fill the screen. onCreate must create mainHandler before
 * requestCaseDetail, because the request is built with it. experienceData is handed to the request
 * and later read by parseExperience. parseExperience must run before refreshViews, since
 * refreshViews reads the experience and advisorInfo that parsing replaces.
 */
package com.ralvovan.chooseschool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.ExperienceEntity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.ui.AdvisorReservation;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseSchoolDetailActivity extends BaseActivity {

	private String title = null;
	private ExperienceEntity experience = null;
	private UserInfo advisorInfo = null;

	public TextView schoolTitleText;
	public TextView gradeText;
	public TextView schoolText;
	public TextView projectText;
	public TextView studentItemText;
	public TextView introduceText;

	private HashMap experienceData;

	private TextView counselorNameText = null;
	private TextView counselorAddressText = null;
	private ImageView counselorHeadImage = null;
	private TextView counselorWorkYearText = null;
	private TextView counselorHelpNumText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_school_detail);

		// Falls back to "案例详情" when there are no extras or no title. That default string later
		// decides which sections bindViews shows.
		title = getIntent().getExtras() != null && getIntent().getExtras().getString("title") != null ? getIntent().getExtras().getString("title") : "案例详情";

		// Runs after title is set, because bindViews writes the title into the header and picks
		// the visible sections from it.
		bindViews();
		bindClickListeners();
		initDataHandler();

		// Until parseExperience runs, this placeholder holds only the id used by the request and
		// the share URL.
		experience = new ExperienceEntity();
		experience.setId(getIntent().getExtras().getString("id"));
		experience.setShareUrl(getIntent().getExtras().getString("share_url"));

		requestCaseDetail();
	}

	private void bindViews() {
		((TextView) findViewById(R.id.text_view_title)).setText(title);
		schoolTitleText = (TextView) findViewById(R.id.school_title);
		gradeText = (TextView) findViewById(R.id.student_grade);
		schoolText = (TextView) findViewById(R.id.student_school);
		projectText = (TextView) findViewById(R.id.student_project);
		studentItemText = (TextView) findViewById(R.id.student_item1);
		introduceText = (TextView) findViewById(R.id.student_introduce);

		counselorNameText =
				(TextView) findViewById(R.id.search_counselor_name);
		counselorAddressText =
				(TextView) findViewById(R.id.counselor_address);
		counselorHeadImage =
				(ImageView) findViewById(R.id.search_counselor_head);
		counselorWorkYearText =
				(TextView) findViewById(R.id.counselor_work_year);
		counselorHelpNumText =
				(TextView) findViewById(R.id.counselor_help_student_num);

		// The default title hides the apply entry and shows the advisor case block. Any other
		// title shows the apply entry, and only then does it get a click listener.
		if ("案例详情".equals(title)) {
			findViewById(R.id.apply_view).setVisibility(View.GONE);
			findViewById(R.id.advisor_case).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.apply_view).setVisibility(View.VISIBLE);
			findViewById(R.id.apply_view).setOnClickListener(this);
			findViewById(R.id.advisor_case).setVisibility(View.GONE);
		}
	}

	private void bindClickListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		counselorHeadImage.setOnClickListener(this);
		findViewById(R.id.order_conselor).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private void initDataHandler() {
		// Must be assigned before requestCaseDetail, which passes mainHandler into the ApiRequest.
		mainHandler = new ChooseSchoolDetailHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
		case R.id.search_counselor_head:
			openCounselorProfile();
			break;
		case R.id.order_conselor:
			orderConsult();
			break;
		case R.id.apply_view:
			openSchoolInput();
			break;
		case R.id.share:
			shareCase();
			break;
		default:
			break;
		}
	}

	private void openCounselorProfile() {
		// advisorInfo stays null until parseExperience has run, and it is passed on as is.
		UserProfileNavigator.openUserInfo(ChooseSchoolDetailActivity.this, advisorInfo);
	}

	private void orderConsult() {
		// Taps that come before the case is parsed do nothing, because no advisor is known yet.
		if (advisorInfo != null) {
			new AdvisorReservation(ChooseSchoolDetailActivity.this,
					advisorInfo.getUserId()).reserve();
		}
	}

	private void requestCaseDetail() {
		showLoading();
		// Reuses one map and clears it, so fields from an earlier reply cannot mix with the new
		// one.
		if (experienceData == null) {
			experienceData = new HashMap<String, String>();
		} else {
			experienceData.clear();
		}

		ApiRequest request = new ApiRequest(mainHandler, experienceData);
		// Tags the request with code 268 before it is posted.
		request.setRequestCode(268);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", experience.getId());
		ApiClient.postSignedAsync(getApplicationContext(),
				"https://api.app.example/case/api/get_advisorexperience/",
				params, request);
	}

	final void parseExperience() {
		experience = new ExperienceEntity();
		// Replaces experienceData with the nested "get_advisorexperience" map. Every read below
		// uses that inner map.
		experienceData =
				CommonUtils.getMap(experienceData, "get_advisorexperience");

		ArrayList<HashMap> admissions =
				CommonUtils.getArrayList(experienceData, "admissions");

		String admissionText =
				CommonUtils.getString(experienceData,
						"customer_application_city");
		// With a city, the program and a comma follow it: city "Boston" and program "MS" give
		// "BostonMS,", and the first school "A" then gives "BostonMS,A". With no city, the text
		// starts with the program alone, so "MS" becomes "MSA".
		if (admissionText == null) {
			admissionText =
					CommonUtils.getString(experienceData, "customer_program");
		} else {
			admissionText +=
					CommonUtils.getString(experienceData, "customer_program")
							+ ",";
		}

		String schoolString = "";

		boolean firstJoin = true;
		// Only the first admission has "专业" after its major. Later ones start on a new line. For
		// example, A (major CS, scholarship 5000) and then B (no major) give the title "A、B" and
		// the detail "...A,CS专业,奖学金5000\nB".
		for (HashMap admission : admissions) {
			if (firstJoin) {
				firstJoin = false;
				schoolString +=
						CommonUtils.getString(admission, "school");
				admissionText +=
						CommonUtils.getString(admission, "school");
				if (!TextUtils.isEmpty(CommonUtils.getString(admission,
						"major"))) {
					admissionText +=
							"," + CommonUtils.getString(admission,
									"major")
									+ "专业";
				}
				if (!TextUtils.isEmpty(CommonUtils.getString(admission,
						"scholarship"))) {
					admissionText +=
							(",奖学金")
									+ CommonUtils.getString(admission,
											"scholarship");
				}
			} else {
				schoolString +=
						"、"
								+ CommonUtils.getString(admission,
										"school");
				admissionText += "\n";
				admissionText +=
						CommonUtils.getString(admission, "school");
				if (!TextUtils.isEmpty(CommonUtils.getString(admission,
						"major"))) {
					admissionText +=
							"," + CommonUtils.getString(admission,
									"major");
				}
				if (!TextUtils.isEmpty(CommonUtils.getString(admission,
						"scholarship"))) {
					admissionText +=
							(",奖学金")
									+ CommonUtils.getString(admission,
											"scholarship");
				}
			}
		}

		// A blank line separates the admission lines from the remark. The remark is also stored on
		// its own below.
		admissionText += "\n\n";

		admissionText +=
				CommonUtils.getString(experienceData, "remark");
		experience.setTitle(schoolString);
		experience.setAdmissionDetail(admissionText);
		experience.setRemark(CommonUtils.getString(experienceData, "remark"));
		// Read again from the intent, because the placeholder that held the share URL was replaced
		// at the start of this method.
		experience.setShareUrl(getIntent() != null
				&& getIntent().getExtras() != null ? getIntent().getExtras().getString("share_url") : null);

		String exams = "";
		// Builds the grade line from the GPA label and value, then adds ", name score" for each
		// exam. For example, GPA 3.8 and one exam TOEFL 105 give "<GPA label> 3.8, TOEFL 105".
		exams += getResources().getString(R.string.GPA) + " " + CommonUtils.getString(experienceData, "customer_GPA");
		ArrayList<HashMap> examData =
				CommonUtils.getArrayList(experienceData, "exams");
		if (examData != null) {
			for (HashMap exam : examData) {
				exams +=
						", " + CommonUtils.getString(exam, "name") + " "
								+ CommonUtils.getString(exam, "score");
			}
		}
		experience.setGrade((exams));
		experience.setSchool(CommonUtils.getString(experienceData,
				"customer_current_school"));
		experience.setProject(CommonUtils.getString(experienceData,
				"customer_current_major"));

		HashMap aInfoData =
				CommonUtils.getMap(experienceData, "advisor_info");

		// Replaces advisorInfo with the user parsed from the nested "advisor_info" map. The
		// advisor card and both advisor click actions read it.
		advisorInfo = UserInfoParser.parseUserInfo(aInfoData);
	}

	final void refreshViews() {
		fillCaseViews();
		fillAdvisorViews();
	}

	private void fillCaseViews() {
		schoolTitleText.setText(experience.getTitle());

		// An empty field hides its view instead of showing a blank line. No branch makes a hidden
		// view visible again.
		if (TextUtils.isEmpty(experience.getGrade())) {
			gradeText.setVisibility(View.GONE);
		} else {
			gradeText.setText(experience.getGrade());
		}

		if (TextUtils.isEmpty(experience.getSchool())) {
			schoolText.setVisibility(View.GONE);
		} else {
			schoolText.setText("国内就读院校: "
					+ experience.getSchool());
		}

		if (TextUtils.isEmpty(experience.getProject())) {
			projectText.setVisibility(View.GONE);
		} else {
			projectText.setText("国内就读专业: " + experience.getProject());
		}

		if (TextUtils.isEmpty(experience.getAdmissionDetail())) {
			studentItemText.setVisibility(View.GONE);
		} else {
			studentItemText.setText(experience.getAdmissionDetail());
		}

		if (TextUtils.isEmpty(experience.getRemark())) {
			introduceText.setVisibility(View.GONE);
		} else {
			introduceText.setText(experience.getRemark());
		}
	}

	private void fillAdvisorViews() {
		// Every value comes from the advisorInfo that parseExperience set, so this method must run
		// after parsing.
		UserInfo advisorInfo = this.advisorInfo;

		counselorNameText.setText(advisorInfo.getDisplayName());
		counselorAddressText.setText(advisorInfo.getAddress());
		ImageLoaderHelper.getInstance().display(advisorInfo.getAvatarUrl(),
				counselorHeadImage);

		counselorWorkYearText.setText(advisorInfo.getServiceYears());
		counselorHelpNumText.setText(advisorInfo.getOfferCount());
	}

	private void shareCase() {
		// The remark is the share text, and an empty string is used when no experience exists.
		ShareUtil.share(title, experience == null ? "" : experience
				.getRemark(), experience.getShareUrl());
	}

	private void openSchoolInput() {
		com.b.a.b.a(ChooseSchoolDetailActivity.this,
				"click_whichschool"); // 事件统计
		Intent intent = new Intent(ChooseSchoolDetailActivity.this,
				ChooseSchoolInputActivity.class);
		// Starts the input screen with request code 0.
		startActivityForResult(intent, 0);
	}
}
