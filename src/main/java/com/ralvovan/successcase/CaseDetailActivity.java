/*
 * An Android screen that loads one admission case by its id and shows the student's profile,
 * scores, offers, notes, feedback and counselor. After that it loads up to three similar
 * admissions. onCreate reads the intent extras, binds views, creates the handler and sends a
 * signed POST. onOffersLoaded turns the response map into a StudentProfile, refreshes every
 * section and only then asks for similar admissions, which onAdmissionListLoaded turns into the
 * second list. The boolean "offer" extra decides which endpoint and parser are used, whether the
 * service-info block appears and whether the apply banner is hidden.
 */
package com.ralvovan.successcase;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.counselor.CounselorInfoActivity;
import com.ralvovan.entity.StudentProfile;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.ui.AdvisorReservation;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CaseDetailActivity extends BaseActivity {

	/**
	 * Case id from the intent; sent as the lookup id and excluded from the similar-admissions
	 * query.
	 */
	private String caseId = null;
	/**
	 * Shown as the screen title; nothing else in this class reads it.
	 */
	private String degree = null;
	/**
	 * Chosen by the caller: true loads advisor-experience data parsed with fromCustomerMap, false
	 * loads offers info parsed with fromCaseMap.
	 */
	private boolean offerFlag = false;
	/**
	 * Stays null until the first response is parsed, so every refresh method and click handler
	 * must cope with it being absent.
	 */
	private StudentProfile caseDetail = null;
	/**
	 * Similar admissions built by onAdmissionListLoaded; null until a non-empty result arrives.
	 */
	ArrayList sameOfferItems = null;
	/**
	 * Map handed to ApiRequest and filled with the case response; it is reused across requests
	 * rather than replaced.
	 */
	private HashMap offerResponse = null;
	/**
	 * Map that receives the similar-admissions response, read back under the "get_admission_list"
	 * key.
	 */
	private HashMap admissionResponse = null;
	// 学生信息
	private TextView studentSignText = null;
	private TextView studentNameText = null;
	private TextView schoolLevelText = null;
	private LinearLayout examLayout1 = null;
	private LinearLayout examLayout2 = null;
	private LinearLayout examLayout3 = null;
	private TextView examsText = null;
	private TextView majorText = null;
	private ListView offerListView = null;
	private View workExperienceLayout = null;
	private View workLayout = null;
	private TextView workText = null;
	private View experienceLayout = null;
	private TextView outClassText = null;
	private View advantageSectionLayout = null;
	private View advantageLayout = null;
	private TextView advantageText = null;
	private View disadvantageLayout = null;
	private TextView disadvantageText = null;
	private View applyPlanLayout = null;
	private TextView applyPlanText = null;
	private View adviseLayout = null;
	private TextView adviseText = null;
	private View feedbackLayout = null;
	private TextView feedbackText = null;
	private View feedbackImageLayout = null;
	private ImageView feedbackImage1 = null;
	private ImageView feedbackImage2 = null;
	private View counselorLayout = null;
	private ImageView counselorHeadImage = null;
	private TextView counselorNameText = null;
	private TextView counselorDescriptionText = null;
	// 服务信息
	private View serviceInfoLayout = null;
	private View certificationImage = null;
	private TextView counselorOfferNumText = null;
	private TextView counselorWorkYearText = null;
	// action
	private View askButton = null;

	// 相同的offer
	private View sameOfferLayout = null;
	private ListView sameOfferListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_case_detail);
		// Extras are read first because bindViews already uses offerFlag to show or hide the apply
		// banner.
		readIntentExtras();
		bindViews();
		// The handler must exist before loadData, since each request is built around mainHandler.
		initHandler();
		bindClickListeners();
		loadData();
		((TextView) findViewById(R.id.text_view_title)).setText(degree);
	}

	/**
	 * Assumes extras were supplied, as launch does; a missing bundle makes getExtras() return null
	 * and this throws. A missing "offer" key reads as false.
	 */
	private void readIntentExtras() {
		caseId = getIntent().getExtras().getString("id");
		degree = getIntent().getExtras().getString("degree");
		offerFlag = getIntent().getExtras().getBoolean("offer");
	}

	private void bindViews() {
		// 学生信息
		studentSignText = (TextView) findViewById(R.id.text_view_student_sign);
		studentNameText = (TextView) findViewById(R.id.text_view_student_name);
		examLayout1 = (LinearLayout) findViewById(R.id.exam_layout_1);
		examLayout2 = (LinearLayout) findViewById(R.id.exam_layout_2);
		examLayout3 = (LinearLayout) findViewById(R.id.exam_layout_3);
		schoolLevelText = (TextView) findViewById(R.id.text_view_current_school_level);
		majorText = (TextView) findViewById(R.id.text_view_student_current_major);
		examsText = (TextView) findViewById(R.id.text_view_exams);
		offerListView = (ListView) findViewById(R.id.list_view_offer);
		workExperienceLayout = findViewById(R.id.layout_work_exprice);
		workLayout = findViewById(R.id.layout_work);
		workText = (TextView) findViewById(R.id.text_view_work);
		experienceLayout = findViewById(R.id.layout_exprice);
		outClassText = (TextView) findViewById(R.id.text_view_out_class);
		advantageSectionLayout = findViewById(R.id.layout_vatage);
		advantageLayout = findViewById(R.id.layout_advatage);
		advantageText = (TextView) findViewById(R.id.text_view_advatage);
		disadvantageLayout = findViewById(R.id.layout_disadvatage);
		disadvantageText = (TextView) findViewById(R.id.text_view_disadvatage);
		applyPlanLayout = findViewById(R.id.layout_apply_plan);
		applyPlanText = (TextView) findViewById(R.id.text_view_apply_plan);
		adviseLayout = findViewById(R.id.layout_advise);
		adviseText = (TextView) findViewById(R.id.text_view_advise);
		feedbackLayout = findViewById(R.id.layout_feedback);
		feedbackText = (TextView) findViewById(R.id.text_view_feedback);
		feedbackImageLayout = findViewById(R.id.layout_feedback_image);
		feedbackImage1 = (ImageView) findViewById(R.id.image_view_feed_back_1);
		feedbackImage2 = (ImageView) findViewById(R.id.image_view_feed_back_2);
		counselorLayout = findViewById(R.id.layout_counselor);
		counselorHeadImage = (ImageView) findViewById(R.id.image_view_counselor_head);
		counselorNameText = (TextView) findViewById(R.id.text_view_counselor_name);
		counselorDescriptionText = (TextView) findViewById(R.id.text_view_counselor_description);
		// 服务信息
		serviceInfoLayout = findViewById(R.id.layout_service_info);
		certificationImage = findViewById(R.id.image_view_certification);
		counselorOfferNumText = (TextView) findViewById(R.id.counselor_offer_num);
		counselorWorkYearText = (TextView) findViewById(R.id.counselor_work_year);
		// action
		sameOfferLayout = findViewById(R.id.layout_same_offer);
		sameOfferListView = (ListView) findViewById(R.id.list_view_same_offer);
		askButton = findViewById(R.id.btn_ask);
		// In offer mode the school-locator banner is hidden; otherwise it is shown and clickable.
		if (offerFlag) {
			findViewById(R.id.apply_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.apply_view).setVisibility(View.VISIBLE);
		}
	}

	private void bindClickListeners() {
		askButton.setOnClickListener(this);
		findViewById(R.id.apply_view).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		counselorHeadImage.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new CaseDetailHandler(this);
	}

	/**
	 * Each section hides itself when its data is empty. Every one of them skips all work while
	 * caseDetail is null, leaving the views as inflated.
	 */
	private void refreshAll() {
		refreshStudentInfo();
		refreshOffers();
		refreshWorkExperience();
		refreshAdvantages();
		refreshApplyPlan();
		refreshAdvise();
		refreshFeedback();
		refreshCounselor();
	}

	private void refreshSameOffers() {
		// The whole similar-offer section collapses when the list is null or empty, so no empty
		// list header is left on screen.
		if (sameOfferItems == null || sameOfferItems.size() <= 0) {
			sameOfferLayout.setVisibility(View.GONE);
		} else {
			sameOfferLayout.setVisibility(View.VISIBLE);
			sameOfferListView
					.setAdapter(new SameOfferAdapter(sameOfferItems));
			// A fresh adapter and listener are attached each time the list arrives.
			sameOfferListView.setOnItemClickListener(new CaseDetailItemClickListener(this));
		}
	}

	private void refreshCounselor() {
		// With no caseDetail, counselorLayout keeps its inflated visibility.
		if (caseDetail != null) {
			if (caseDetail.getAdvisor() != null) {
				counselorLayout.setVisibility(View.VISIBLE);
				counselorNameText.setText(caseDetail.getAdvisor().name);
				ImageLoaderHelper.getInstance().display(caseDetail.getAdvisor().avatar,
						counselorHeadImage);
				if (TextUtils.isEmpty(caseDetail.getAdvisor().description)) {
					counselorDescriptionText.setVisibility(View.GONE);
				} else {
					counselorDescriptionText.setVisibility(View.VISIBLE);
					counselorDescriptionText.setText(caseDetail.getAdvisor().description);
				}
				// Service info depends on the same advisor, so it is refreshed only when one
				// exists.
				refreshServiceInfo(caseDetail.getAdvisor());
			} else {
				counselorLayout.setVisibility(View.GONE);
			}
		}
	}

	private void refreshServiceInfo(StudentProfile.Advisor advisor) {
		// Service info appears only in offer mode; without an advisor, or outside offer mode, both
		// the block and the certification badge are hidden.
		if (offerFlag && advisor != null) {
			serviceInfoLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(advisor.mainQualiUrl)) {
				certificationImage.setVisibility(View.GONE);
			} else {
				certificationImage.setVisibility(View.VISIBLE);
			}
			// Empty counts fall back to "0", so the counters never show blank.
			counselorWorkYearText
					.setText(TextUtils.isEmpty(advisor.serviceYears) ? "0" : advisor.serviceYears);
			counselorOfferNumText
					.setText(TextUtils.isEmpty(advisor.offerCount) ? "0" : advisor.offerCount);

			// Any exception while parsing strengthProgram or updating its view is swallowed,
			// leaving that label unchanged.
			try {
				String strengthProgram = advisor.strengthProgram;
				if (!TextUtils.isEmpty(strengthProgram)) {
					// take the first part before ":" of the first ";"-separated entry
					String[] s = strengthProgram.split(";");
					if (s != null && s.length > 0) {
						s = s[0].split(":");
						if (s != null && s.length > 0) {
							((TextView) findViewById(R.id.tv_advisor_country))
									.setText("位学生实现" + s[0] + "梦");
						}
					}
				}
			} catch (Exception e) {
			}
		} else {
			serviceInfoLayout.setVisibility(View.GONE);
			certificationImage.setVisibility(View.GONE);
		}
	}

	private void refreshFeedback() {
		if (caseDetail != null) {
			if (caseDetail.getFeedback() != null) {
				feedbackLayout.setVisibility(View.VISIBLE);
				feedbackText.setText(caseDetail.getFeedback().content);
				// The image row is hidden only when both URLs are empty. If only one is set, both
				// image views still get a display call with the blank drawable as placeholder.
				if ((TextUtils.isEmpty(caseDetail.getFeedback().firstImage) && TextUtils
						.isEmpty(caseDetail.getFeedback().secondImage))) {
					feedbackImageLayout.setVisibility(View.GONE);
				} else {
					feedbackImageLayout.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance().display(
							caseDetail.getFeedback().firstImage, feedbackImage1,
							R.drawable.image_blank);
					ImageLoaderHelper.getInstance().display(
							caseDetail.getFeedback().secondImage, feedbackImage2,
							R.drawable.image_blank);
				}
			} else {
				feedbackLayout.setVisibility(View.GONE);
			}
		}
	}

	private void refreshAdvise() {
		if (caseDetail != null) {
			// The remark text fills the advise section; an empty or null remark collapses it.
			if (!TextUtils.isEmpty(caseDetail.getRemark())) {
				adviseLayout.setVisibility(View.VISIBLE);
				adviseText.setText(caseDetail.getRemark());
			} else {
				adviseLayout.setVisibility(View.GONE);
			}
		}
	}

	private void refreshApplyPlan() {
		if (caseDetail != null) {
			// The notes text fills the apply-plan section. onClick also sends this text as the
			// share body.
			if (!TextUtils.isEmpty(caseDetail.getNotes())) {
				applyPlanLayout.setVisibility(View.VISIBLE);
				applyPlanText.setText(caseDetail.getNotes());
			} else {
				applyPlanLayout.setVisibility(View.GONE);
			}
		}
	}

	private void refreshAdvantages() {
		if (caseDetail != null) {
			// The outer section is hidden only when both plan and advice are empty. Otherwise each
			// half is shown or hidden on its own: plan goes to the advantage views, advice to the
			// disadvantage views.
			if (TextUtils.isEmpty(caseDetail.getPlan())
					&& TextUtils.isEmpty(caseDetail.getAdvice())) {
				advantageSectionLayout.setVisibility(View.GONE);
			} else {
				advantageSectionLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(caseDetail.getPlan())) {
					advantageLayout.setVisibility(View.VISIBLE);
					advantageText.setText(caseDetail.getPlan());
				} else {
					advantageLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(caseDetail.getAdvice())) {
					disadvantageLayout.setVisibility(View.VISIBLE);
					disadvantageText.setText(caseDetail.getAdvice());
				} else {
					disadvantageLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void refreshWorkExperience() {
		if (caseDetail != null) {
			// Same two-level pattern: studentPros fills the work views and studentCons fills the
			// out-of-class views.
			if (TextUtils.isEmpty(caseDetail.getStudentPros())
					&& TextUtils.isEmpty(caseDetail.getStudentCons())) {
				workExperienceLayout.setVisibility(View.GONE);
			} else {
				workExperienceLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(caseDetail.getStudentPros())) {
					workLayout.setVisibility(View.VISIBLE);
					workText.setText(caseDetail.getStudentPros());
				} else {
					workLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(caseDetail.getStudentCons())) {
					experienceLayout.setVisibility(View.VISIBLE);
					outClassText.setText(caseDetail.getStudentCons());
				} else {
					experienceLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private void refreshOffers() {
		if (caseDetail != null) {
			// A null or empty admissions list hides the offer list entirely.
			if (caseDetail.getAdmissions() != null && caseDetail.getAdmissions().size() > 0) {
				offerListView.setVisibility(View.VISIBLE);
				offerListView.setAdapter(new OfferAdapter(caseDetail.getAdmissions()));
			} else {
				offerListView.setVisibility(View.GONE);
			}
		}
	}

	private void refreshStudentInfo() {
		if (caseDetail != null) {
			// The student info and score blocks are forced visible once data exists.
			findViewById(R.id.layout_student_info).setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(caseDetail.getSignature())) {
				studentSignText.setVisibility(View.GONE);
			} else {
				studentSignText.setVisibility(View.VISIBLE);
				studentSignText.setText(caseDetail.getSignature());
			}
			studentNameText.setText(caseDetail.getName());
			findViewById(R.id.layout_student_score).setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(caseDetail.getSchoolLevel())) {
				schoolLevelText.setVisibility(View.GONE);
			} else {
				schoolLevelText.setVisibility(View.VISIBLE);
				schoolLevelText.setText(caseDetail.getSchoolLevel());
			}
			if (TextUtils.isEmpty(caseDetail.getMajor())) {
				majorText.setVisibility(View.GONE);
			} else {
				majorText.setVisibility(View.VISIBLE);
				majorText.setText(caseDetail.getMajor());
			}
			// At most three scores are shown, in fixed slots, and extra entries are ignored.
			// Unused slots become INVISIBLE, not GONE, so the row keeps its spacing. Example: two
			// scores fill slots 1 and 2 and blank slot 3. A null score list leaves all slots
			// untouched.
			if (caseDetail.getScores() != null) {
				if (caseDetail.getScores().size() > 0) {
					examLayout1.setVisibility(View.VISIBLE);
					((TextView) examLayout1.findViewById(R.id.exam_name_1))
							.setText(caseDetail.getScores().get(0).getTitle());
					((TextView) examLayout1.findViewById(R.id.exam_score_1))
							.setText(caseDetail.getScores().get(0).getText());
					if (caseDetail.getScores().size() > 1) {
						examLayout2.setVisibility(View.VISIBLE);
						((TextView) examLayout2.findViewById(R.id.exam_name_2))
								.setText(caseDetail.getScores().get(1).getTitle());
						((TextView) examLayout2.findViewById(R.id.exam_score_2))
								.setText(caseDetail.getScores().get(1).getText());
						if (caseDetail.getScores().size() > 2) {
							examLayout3.setVisibility(View.VISIBLE);
							((TextView) examLayout3
									.findViewById(R.id.exam_name_3))
									.setText(caseDetail.getScores().get(2).getTitle());
							((TextView) examLayout3
									.findViewById(R.id.exam_score_3))
									.setText(caseDetail.getScores().get(2).getText());
						} else {
							examLayout3.setVisibility(View.INVISIBLE);
						}
					} else {
						examLayout2.setVisibility(View.INVISIBLE);
						examLayout3.setVisibility(View.INVISIBLE);
					}
				} else {
					examLayout1.setVisibility(View.INVISIBLE);
					examLayout2.setVisibility(View.INVISIBLE);
					examLayout3.setVisibility(View.INVISIBLE);
				}
			}
			if (TextUtils.isEmpty(caseDetail.getScoreSummary())) {
				examsText.setVisibility(View.GONE);
			} else {
				examsText.setVisibility(View.VISIBLE);
				examsText.setText(caseDetail.getScoreSummary());
			}
		}
	}

	private void loadData() {
		// The flag picks which endpoint supplies the case; both responses end up in
		// onOffersLoaded.
		if (offerFlag) {
			requestAdvisorExperience();
		} else {
			requestOffers();
		}
	}

	/**
	 * Runs only after the case is parsed, because the filters come from caseDetail.
	 */
	private void loadSameOffers() {
		requestAdmissionList();
	}

	private void requestOffers() {
		showLoading();
		// This path reuses the existing map without clearing it.
		if (offerResponse == null) {
			offerResponse = new HashMap();
		}
		ApiRequest apiRequest = new ApiRequest(mainHandler, offerResponse);
		// Both case requests use the same request code and fill the same offerResponse map.
		// onOffersLoaded tells them apart only through offerFlag.
		apiRequest.setRequestCode(280);
		HashMap params = new HashMap();
		params.put("id", caseId);
		ApiClient.postSignedAsync(getApplicationContext(),
				"http://api.service.example/case/api/get_offers_info/", params,
				apiRequest);
	}

	private void requestAdvisorExperience() {
		showLoading();
		// Unlike requestOffers, this path clears old entries so stale keys don't survive a reload.
		if (offerResponse == null) {
			offerResponse = new HashMap();
		} else {
			offerResponse.clear();
		}
		ApiRequest apiRequest = new ApiRequest(mainHandler, offerResponse);
		apiRequest.setRequestCode(280);
		HashMap params = new HashMap();
		params.put("id", caseId);
		ApiClient.postSignedAsync(CaseDetailActivity.this,
				"http://api.service.example/case/api/get_advisorexperience/",
				params, apiRequest);
	}

	private void requestAdmissionList() {
		showLoading();
		if (admissionResponse == null) {
			admissionResponse = new HashMap();
		}
		ApiRequest apiRequest = new ApiRequest(mainHandler, admissionResponse);
		apiRequest.setRequestCode(278);
		HashMap params = new HashMap();
		// Asks for the first page with three items and excludes the current case, so it never
		// lists itself.
		params.put("page", "1");
		params.put("page_size", "3");
		params.put("limit", "3");
		params.put("student__exclude", caseId);
		// 过滤类型
		if (!TextUtils.isEmpty(StudentProfile.pickMajorType(caseDetail))) {
			params.put("offer_major_type", "[\""
					+ StudentProfile.pickMajorType(caseDetail) + "\"]");
		}
		// 过滤国家和项目
		if (caseDetail != null && caseDetail.getAdmissions() != null
				&& !caseDetail.getAdmissions().isEmpty()) {
			if (!TextUtils.isEmpty(caseDetail.getAdmissions().get(0).country)) {
				params.put("country", "[\"" + caseDetail.getAdmissions().get(0).country + "\"]");
			}
			if (!TextUtils.isEmpty(caseDetail.getAdmissions().get(0).project)) {
				params.put("project", "[\"" + caseDetail.getAdmissions().get(0).project + "\"]");
			}
		}
		ApiClient.postSignedAsync(getApplicationContext(),
				"http://api.service.example/case/api/get_admission_list/",
				params, apiRequest);
	}

	final void onOffersLoaded() {
		// The response is nested under a key named after the endpoint, so the key must match the
		// flag that chose the request.
		HashMap data = CommonUtils.getMap(offerResponse, offerFlag ? "get_advisorexperience" : "get_offers_info");
		if (offerFlag) {
			caseDetail = StudentProfile.fromCustomerMap(data);
		} else {
			caseDetail = StudentProfile.fromCaseMap(data);
		}
		// Refresh comes first and the similar-admissions request second; the request reads
		// caseDetail's admissions, so it must run after parsing.
		refreshAll();
		loadSameOffers();
	}

	final void onAdmissionListLoaded() {
		ArrayList data = CommonUtils.getArrayList(CommonUtils.getMap(
				admissionResponse, "get_admission_list"), "result");

		// An empty or missing result leaves sameOfferItems unassigned here, and refreshSameOffers
		// then decides visibility from whatever it holds.
		if (data != null && data.size() > 0) {
			sameOfferItems = new ArrayList();
			Iterator iterator = data.iterator();
			while (iterator.hasNext()) {
				// Each result entry is cast to HashMap; a non-map entry throws ClassCastException.
				HashMap item = (HashMap) iterator.next();
				StudentProfile.AdmissionOffer entry = new StudentProfile.AdmissionOffer();
				entry.country = CommonUtils.getString(item, "country");
				entry.project = CommonUtils.getString(item, "project");
				entry.major = CommonUtils.getString(item, "major");
				// The "student_id" value is stored in the schoolId field.
				entry.schoolId = CommonUtils.getString(item, "student_id");
				entry.chineseName = CommonUtils.getString(item, "chinese_name");
				entry.englishName = CommonUtils.getString(item, "english_name");
				entry.badgeImage = CommonUtils.getString(item, "image");
				entry.extraInfo = CommonUtils.getString(item, "xiangqing");
				sameOfferItems.add(entry);
			}
		}
		// Runs even when nothing was added, so the section visibility is always settled after this
		// response.
		refreshSameOffers();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share:
			// If caseDetail is null or has no admissions, the exception is swallowed and nothing
			// is shared. The share names the first admission's school.
			try {
				shareCase(
						caseId,
						caseDetail.getAdmissions().get(0).chineseName,
						caseDetail.getNotes());
			} catch (Exception e) {
			}
			break;
		case R.id.image_view_counselor_head:
			openCounselorInfo();
			break;
		case R.id.btn_ask:
			askCounselor();
			break;
		case R.id.apply_view:
			openSchoolLocator();
			break;
		case R.id.view_back:
			finish();
			break;
		}
	}

	/**
	 * Reads the advisor without a null check. The head image this is bound to only gets filled
	 * after refreshCounselor finds an advisor.
	 */
	private void openCounselorInfo() {
		CounselorInfoActivity.start(this, caseDetail.getAdvisor().uid,
				caseDetail.getAdvisor().name);
	}

	/**
	 * Static package-level access to the private showCertificate. The position indexes
	 * caseDetail's admissions.
	 */
	static void showCertificateOf(CaseDetailActivity activity, int position) {
		activity.showCertificate(position);
	}

	/**
	 * Shows the similar admissions using the view-holder pattern: rows are inflated once and their
	 * child views are cached in the tag.
	 */
	class SameOfferAdapter extends PullLayoutAdapter {

		public SameOfferAdapter(List entries) {
			super(entries);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SameOfferHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.list_item_offer_detail_case, null);
				holder = new SameOfferHolder();
				holder.schoolLogo = (ImageView) convertView
						.findViewById(R.id.image_view_school_logo);
				holder.chineseName = (TextView) convertView
						.findViewById(R.id.text_view_chinese_name);
				holder.englishName = (TextView) convertView
						.findViewById(R.id.text_view_english_name);
				holder.majorDegree = (TextView) convertView
						.findViewById(R.id.text_view_major_degree);
				convertView.setTag(holder);
			} else {
				holder = (SameOfferHolder) convertView.getTag();
			}
			StudentProfile.AdmissionOffer offer = (StudentProfile.AdmissionOffer) getItem(position);
			ImageLoaderHelper.getInstance().displaySchoolLogo(offer.badgeImage, holder.schoolLogo);
			holder.chineseName.setText(offer.chineseName);
			holder.englishName.setText(offer.englishName);
			holder.majorDegree.setText(offer.major + "  " + offer.project);
			// Rows alternate backgrounds: even positions (0, 2) get 0xfff8f8f8 and odd positions
			// get opaque white.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(0xfff8f8f8);
			} else {
				convertView.setBackgroundColor(0xffffffff);
			}
			return convertView;
		}

		class SameOfferHolder {

			public ImageView schoolLogo = null;
			public TextView chineseName = null;
			public TextView englishName = null;
			public TextView majorDegree = null;

		}

	}

	// offer
	class OfferAdapter extends PullLayoutAdapter {

		/**
		 * Shows the case's own offers; items must be StudentProfile.AdmissionOffer, because
		 * getView casts them.
		 */
		public OfferAdapter(List entries) {
			super(entries);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OfferHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.list_item_offer_detail_offer, null);
				holder = new OfferHolder();
				holder.divider = convertView.findViewById(R.id.view_divider);
				holder.schoolLogo = (ImageView) convertView
						.findViewById(R.id.image_view_school_logo);
				holder.chineseName = (TextView) convertView
						.findViewById(R.id.text_view_chinese_name);
				holder.englishName = (TextView) convertView
						.findViewById(R.id.text_view_english_name);
				holder.majorDegree = (TextView) convertView
						.findViewById(R.id.text_view_major_degree);
				holder.year = (TextView) convertView
						.findViewById(R.id.text_view_year);
				holder.offerType = (TextView) convertView
						.findViewById(R.id.text_view_offer_type);
				holder.resultImage = (ImageView) convertView
						.findViewById(R.id.image_view_result);
				holder.chosenImage = (ImageView) convertView
						.findViewById(R.id.image_view_choosen);
				holder.offerImage = (ImageView) convertView
						.findViewById(R.id.image_view_offer);
				convertView.setTag(holder);
			} else {
				holder = (OfferHolder) convertView.getTag();
			}
			// A new listener is attached on every bind, so a recycled row always carries its
			// current position.
			holder.offerImage.setOnClickListener(new CaseDetailClickListener(this,
					position));
			StudentProfile.AdmissionOffer offer = (StudentProfile.AdmissionOffer) getItem(position);
			// One specific label switches the row to a different divider color with the result
			// image and no label text. Any other non-empty label is printed, and an empty one
			// hides the label text.
			if ("奖".equals(offer.offerLabel)) {
				holder.divider.setBackgroundColor(0xffffe57f);
				holder.resultImage.setVisibility(View.VISIBLE);
				holder.offerType.setVisibility(View.GONE);
			} else {
				holder.offerType.setVisibility(View.VISIBLE);
				holder.divider.setBackgroundColor(0xff90cf55);
				holder.resultImage.setVisibility(View.GONE);
				if (TextUtils.isEmpty(offer.offerLabel)) {
					holder.offerType.setVisibility(View.GONE);
				} else {
					holder.offerType.setVisibility(View.VISIBLE);
					holder.offerType.setText(offer.offerLabel);
				}
			}
			ImageLoaderHelper.getInstance().displaySchoolLogo(offer.badgeImage, holder.schoolLogo);
			holder.chineseName.setText(offer.chineseName);
			holder.englishName.setText(offer.englishName);
			holder.majorDegree.setText(offer.major + "  " + offer.project);
			holder.year.setText(offer.intake);
			if (offer.chosen) {
				holder.chosenImage.setVisibility(View.VISIBLE);
			} else {
				holder.chosenImage.setVisibility(View.GONE);
			}

			// The click area for the offer image appears only when an offer image URL exists;
			// otherwise the row has nothing to open.
			if (TextUtils.isEmpty(offer.offerImage)) {
				convertView.findViewById(R.id.view_click).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.view_click).setVisibility(
						View.VISIBLE);
				ImageLoaderHelper.getInstance().display(offer.offerImage, holder.offerImage,
						R.drawable.offer_default);
			}
			return convertView;
		}

		class OfferHolder {

			public View divider = null;
			public ImageView schoolLogo = null;
			public TextView chineseName = null;
			public TextView englishName = null;
			public TextView majorDegree = null;
			public TextView year = null;
			public TextView offerType = null;
			public ImageView resultImage = null;
			public ImageView chosenImage = null;
			public ImageView offerImage = null;
		}

	}

	/**
	 * 显示凭证
	 */
	private void showCertificate(int position) {
		// The dialog is created and configured before the finishing check. The check stops show()
		// on an activity that is being torn down, where Android would reject the window.
		Dialog imageDialog = CommonUtils
				.createAlertDialog(CaseDetailActivity.this);
		imageDialog.setCancelable(true);
		imageDialog.setCanceledOnTouchOutside(true);
		if (this == null || this.isFinishing()) {
			return;
		}
		imageDialog.show();
		View view = View.inflate(CaseDetailActivity.this,
				R.layout.dialog_certifacation, null);
		final ImageView cerIv = (ImageView) view
				.findViewById(R.id.image_view);
		// Position must be a valid index into caseDetail's admissions, as supplied by the offer
		// row that was tapped.
		ImageLoaderHelper.getInstance().display((caseDetail.getAdmissions().get(position).offerImage), cerIv,
				R.drawable.offer_default);
		// The content is replaced through the window after show(), so the dialog displays only the
		// certificate layout.
		imageDialog.getWindow().setContentView(view);
	}

	/**
	 * 找学校
	 */
	private void openSchoolLocator() {
		com.b.a.b.a(CaseDetailActivity.this,
				"click_whichschool_banner");
		BrowserShareActivity.start("选校定位","http://tf.service.example/yys/xsdw/inapp.html",false);
	}

	/**
	 * 问顾问
	 */
	private void askCounselor() {
		com.b.a.b.a(CaseDetailActivity.this, "click_askhim");
		// Tapping before the case loads, or on a case without an advisor, does nothing apart from
		// the preceding call.
		if (caseDetail == null || caseDetail.getAdvisor() == null) {
			return;
		}

		new AdvisorReservation(this, caseDetail.getAdvisor().uid).reserve();
	}

	/**
	 * Writes the extra keys that readIntentExtras reads. The "shareUrl" extra is also set, but
	 * this class never reads it.
	 */
	public static void launch(BaseActivity context,String caseID,String aHeadUrl,String degree,boolean offerFlag){
		Intent caseDetailIntent = new Intent(context,CaseDetailActivity.class);
		caseDetailIntent.putExtra("id",caseID);
		caseDetailIntent.putExtra("shareUrl", aHeadUrl);
		caseDetailIntent.putExtra("degree", degree);
		caseDetailIntent.putExtra("offer", offerFlag);
		context.startActivity(caseDetailIntent);
	}

	public static void shareCase(String id, String name, String planName) {
		// The name goes into the share title, planName becomes the body, and the case id is
		// embedded in the shared link.
		ShareUtil.share("又一枚" + name + "Offer，快来案例中心饱览全球名校Offer", planName,"https://m.service.example/a/o" + id + ".html?app_from=shunshunapp");
	}
}
