/*
 * Shows a high school's detail page. The launching intent's id, names and badge URL fill a
 * placeholder HighSchool, so the title and logo appear at once. onCreate then posts asynchronous
 * requests for the full profile, the logged-in user's follow state and one question tagged with
 * the school name; each request hands its result to mainHandler through an ApiRequest.
 * onDataLoaded swaps in the parsed profile and refreshViews repaints every section, while
 * parseQuestionList keeps the first question and its answer for showQuestion and the click
 * handlers. All clicks go through one onClick switch to follow, consult, reserve, or open the
 * various "more" screens.
 */
package com.ralvovan.school.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.adapter.StringListAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.AnswerParser;
import com.ralvovan.entity.HighSchool;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.entity.SchoolEntityFactory;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.storage.UserSession;
import com.ralvovan.successcase.AdmissionCaseSection;
import com.ralvovan.ui.AdvisorReservation;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.tag.TagAdapter;
import com.ralvovan.view.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 美国高中
 * 
 */
public class AmericaHighSchoolDetailActivity extends BaseActivity {

	/**
	 * Result map for the profile request; requestDetail clears it before each request so keys from
	 * an earlier load cannot reach onDataLoaded, which reads its "get_highschool" entry.
	 */
	private HashMap detailMap = null;
	/**
	 * Result maps for the follow and follow-check requests; each is created on first use and then
	 * reused without clearing.
	 */
	HashMap followMap = null;
	HashMap focusMap = null;

	/**
	 * Starts as a stub filled from intent extras and is replaced whole in onDataLoaded, so a value
	 * set only from extras is lost unless the parsed profile carries it too.
	 */
	private HighSchool school = null; // 详情数据

	TextView followButton = null; // 关注

	private TextView addressView = null; // 地址
	private TagCloudLayout tagLayout = null; // 学校标签

	private TextView applicationCountView = null; // 申请人数
	private TextView rdDeadlineView = null; // 常规轮截止时间
	private TextView springView = null; // 年初入学

	private ListView applyConditionsList = null; // 申请条件
	private TagCloudLayout conditionTagLayout = null; // 申请条件
	
	private TextView satView = null; // 入学要求
	
	private TextView officeEmailView = null; // 校办信息
	private TextView officeNumberView = null;
	private TextView officeAddressView = null;

	private TextView counselorNameView = null;
	private TextView counselorAddressView = null;
	private ImageView counselorHeadView = null;
	private TextView counselorWorkYearView = null;
	private TextView counselorHelpCountView = null;

	private TextView answerUserNameView = null; // 回答人名称
	private TextView questionTitleView = null; // 题目
	private TextView agreeNumberView = null; // 同意数量
	private TextView answerContentView = null; // 回复内容
	private ImageView headView = null; // 头像

	/**
	 * Set by parseQuestionList from the first list entry; showQuestion, openAnswerUser and
	 * openQuestionDetail read them and each allows for null.
	 */
	private Question question = null;
	private Answer answer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_school_detail_america_high_school);
		
		// Order matters: views must be bound before listeners are attached to fields such as
		// followButton, and the handler must exist before any ApiRequest captures mainHandler.
		bindViews();
		bindClickListeners();
		initHandler();

		// Fills school before anything reads it; the title, the three requests and the
		// admission-case section all use its id or name.
		loadIntentData();

		showTitleAndLogo();

		requestDetail();
		checkFocus();
		loadQuestions();

		// Uses the name from the extras, since the detail response cannot have been parsed yet.
		new AdmissionCaseSection(this, 1, school.getName()).load();
	}
	
	private void loadIntentData() {
		// Keeps an existing instance and only overwrites the four fields present in the extras.
		if (school == null) {
			school = new HighSchool();
		}
		Bundle intent = getIntent().getExtras();
		if (intent != null) {
			school.setSchoolId(intent.getString("id"));
			school.setName(intent.getString("chineseName"));
			school.setEnglishName(intent.getString("englishName"));
			school.setBadgeUrl(intent.getString("url"));
		}
	}

	private void bindViews() {
		followButton = (TextView) findViewById(R.id.text_view_submit);
		addressView = (TextView) findViewById(R.id.text_view_address);
		tagLayout = (TagCloudLayout) findViewById(R.id.tags);
		applicationCountView = (TextView) findViewById(R.id.text_view_application_count);
		rdDeadlineView = (TextView) findViewById(R.id.text_view_rd_deadline);
		springView = (TextView) findViewById(R.id.text_view_spring);
		applyConditionsList = (ListView) findViewById(R.id.list_view);
		conditionTagLayout = (TagCloudLayout) findViewById(R.id.tags2);
		satView = (TextView) findViewById(R.id.text_view_school_detail_sat);
		officeEmailView = (TextView) findViewById(R.id.text_view_office_email);
		officeNumberView = (TextView) findViewById(R.id.text_view_office_number);
		officeAddressView = (TextView) findViewById(R.id.text_view_office_address);
		counselorNameView = (TextView) findViewById(R.id.search_counselor_name);
		counselorAddressView = (TextView) findViewById(R.id.counselor_address);
		counselorHeadView = (ImageView) findViewById(R.id.search_counselor_head);
		counselorWorkYearView = (TextView) findViewById(R.id.counselor_work_year);
		counselorHelpCountView = (TextView) findViewById(R.id.counselor_help_student_num);
		answerUserNameView = (TextView) findViewById(R.id.answer_user_name);
		questionTitleView = (TextView) findViewById(R.id.question_title);
		agreeNumberView = (TextView) findViewById(R.id.anwser_agree_number);
		answerContentView = (TextView) findViewById(R.id.anwser_content);
		headView = (ImageView) findViewById(R.id.head);
	}
	
	private void bindClickListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		followButton.setOnClickListener(this);
		findViewById(R.id.order_conselor_no_object).setOnClickListener(this);
		findViewById(R.id.linear_layout_detail).setOnClickListener(this);
		findViewById(R.id.layout_counslor_more).setOnClickListener(this);
		findViewById(R.id.school_detail_graduation_info_more)
				.setOnClickListener(this);
		counselorHeadView.setOnClickListener(this);
		findViewById(R.id.order_conselor).setOnClickListener(this);
		findViewById(R.id.layout_quetion_more).setOnClickListener(this);
		headView.setOnClickListener(this);
		questionTitleView.setOnClickListener(this);
		answerContentView.setOnClickListener(this);
	}

	/** 客户端标题和logo展示样式 */
	private void showTitleAndLogo() {
		TextView titleView = (TextView) findViewById(R.id.text_view_title);
		// Runs twice per load: first with the intent's names and badge, then again from
		// refreshViews with the parsed profile.
		titleView.setText(school.getName());

		ImageLoaderHelper.getInstance().display(school.getBadgeUrl(),
				(ImageView) findViewById(R.id.school_logo),
				R.drawable.school_logo_default);
		TextView englishTitleView = (TextView) findViewById(R.id.text_view_english_name);
		englishTitleView.setText(school.getEnglishName());
	}

	/**
	 * 加载完学校详情之后，刷新视图控件
	 */
	private void refreshViews() {
		showTitleAndLogo();
		addressView.setText(school.getAddressText());
		
		// Highlights and condition tags use separate adapters with different text size, colour and
		// background so the two tag clouds look distinct.
		TagAdapter tagAdapter = new TagAdapter(getApplicationContext(), school.getHighlights());
		tagAdapter.setTextSize(13);
		tagAdapter.setTextColor(0xff64b3f1);
		tagAdapter.setBackgroundRes(R.drawable.bg_tag_shcool_detail_text);
		tagLayout.setAdapter(tagAdapter);
		
		TagAdapter mConditionTagsAdapter = new TagAdapter(getApplicationContext(), school.getConditionTags());
		mConditionTagsAdapter.setTextSize(15);
		mConditionTagsAdapter.setTextColor(0xff383d49);
		mConditionTagsAdapter.setBackgroundRes(R.drawable.bg_tag_shcool_detail_condition);
		conditionTagLayout.setAdapter(mConditionTagsAdapter);
		
		applicationCountView.setText(school.getApplicationCount());
		rdDeadlineView.setText(school.getDeadlineText());
		springView.setText(school.getSpringAdmissionText());

		// The apply-conditions list comes from a fixed string-array resource, not from the school
		// data, so it is the same for every school.
		StringListAdapter applyConditionsAdapter = new StringListAdapter(Arrays.asList(getResources().getStringArray(R.array.school_detail_apply_conditions)));
		applyConditionsAdapter.setTextColor(0xff383d49); // list textColor
		applyConditionsList.setAdapter(applyConditionsAdapter);

		
		satView.setText(school.getSatScoreText());
		
		officeEmailView.setText(school.getOfficeEmail());
		officeNumberView.setText(school.getOfficeNumber());
		officeAddressView.setText(school.getOfficeAddress());

		showCounselor();
	}
	
	/**
	 * 顾问名字，地址，顾问头像，服务年限，成功帮助人数
	 */
	private void showCounselor() {
		// A school without a contact hides the whole counselor block instead of showing empty
		// fields.
		if (school.getContact() != null) {
			UserInfo info = school.getContact();
			counselorNameView.setText(info.getDisplayName());
			counselorAddressView.setText(info.getAddress());
			ImageLoaderHelper.getInstance().display(info.getAvatarUrl(), counselorHeadView);
			counselorWorkYearView.setText(info.getServiceYears());
			counselorHelpCountView.setText(info.getOfferCount());
		} else {
			findViewById(R.id.layout_counslor).setVisibility(View.GONE);
		}
	}

	/**
	 * 头像,昵称,帖子题目,点赞数,内容
	 */
	final void showQuestion() {
		if (question != null) {
			// An answer counts as absent when it is null or hasMissingFields reports true; the
			// block then shows the asker's name with "提出了该问题" and hides the answer view.
			boolean answerEmpty = answer == null || answer.hasMissingFields();
			if (!answerEmpty) { // 可能会出现有问题无回答的情况
				if (answer.getUser() != null) {
					answerUserNameView.setText(answer.getUser().getDisplayName() + " 回答了该问题");
					ImageLoaderHelper.getInstance().display(answer.getUser().getAvatarUrl(), headView);
				}
				agreeNumberView.setText(answer.getAgreeCount()); // 点赞
				answerContentView.setText(answer.getContent()); // 回答内容
			} else {
				if (question.getUser() != null) {
					answerUserNameView.setText(question.getUser().getDisplayName() + " 提出了该问题");
					ImageLoaderHelper.getInstance().display(question.getUser().getAvatarUrl(), headView);
				}
				findViewById(R.id.answer_view).setVisibility(View.GONE);
			}
			// The title is set in both branches, so a question without an answer still shows its
			// title.
			questionTitleView.setText(question.getTitle()); // 问题标题
		} else {
			// With no question loaded, the whole question-and-answer block is hidden.
			findViewById(R.id.layout_quetion_answer).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
			
		case R.id.text_view_submit:
			followTopic();
			break;
			
		case R.id.order_conselor_no_object: // 立即咨询
			consultCounselor();
			break;

		case R.id.order_conselor: // 下单
			openCounselorChat();
			break;

		case R.id.search_counselor_head: // 查看顾问
			openCounselorProfile();
			break;

		// Answer content and question title both open the same question detail screen.
		case R.id.anwser_content: // 查看问题
		case R.id.question_title:
			openQuestionDetail();
			break;

		case R.id.linear_layout_detail: // 更多学校详情
			openMoreDetail();
			break;

		case R.id.layout_counslor_more: // 更多顾问
			openMoreCounselors();
			break;

		case R.id.layout_quetion_more: // 更多问题
			openMoreQuestions();
			break;

		case R.id.school_detail_graduation_info_more: // 更多大学去向
			openMoreUniversity();
			break;

		case R.id.head:
			openAnswerUser();
			break;

		default:
			break;
		}
	}
	
	private void openMoreUniversity() {
		AmericaHighSchoolMoreUniversityActivity.start(this, school);
	}
	
	private void consultCounselor() {
		// The loading indicator stays up until the response reaches mainHandler; the result map is
		// local, so only the handler sees it.
		showLoading();

		HashMap resultMap = new HashMap();
		ApiRequest req = new ApiRequest(mainHandler, resultMap);
		req.setRequestCode(270);

		HashMap params = new HashMap();
		params.put("id", school.getSchoolId());

		ApiClient.postSignedAsync(getApplicationContext(),
				"http://api.studyapp.example/account/api/consultation/", params, req);
	}
	
	private void openMoreDetail() {
		AmericaHighSchoolMoreDetailActivity.start(this, school);
	}
	
	private void openCounselorProfile() {
		UserProfileNavigator.openUserInfo(this, school.getContact());
	}
	
	private void openCounselorChat() {
		new AdvisorReservation(this, school.getContact().getUserId()).reserve();
	}

	private void openMoreQuestions() {
		SchoolMoreQuestionActivity.start(school.getName(), this);
	}
	
	private void openMoreCounselors() {
		SchoolMoreCounselorActivity.start(school.getName(), this);
	}

	private void openAnswerUser() {
		// Prefers the answerer when the answer is usable and has a user, otherwise the asker; with
		// neither, null is passed straight to openUserInfo.
		boolean answerEmpty = answer == null || answer.hasMissingFields();
		UserInfo user = answerEmpty ? null : answer.getUser();
		if (user == null) {
			user = question != null ? question.getUser() : null;
		}

		UserProfileNavigator.openUserInfo(this, user);
	}

	private void openQuestionDetail() {
		// The answer id is passed only when an answer exists, so the detail screen can open on the
		// question alone.
		QuestionDetailActivity.start(this, question, answer != null ? answer.getId() : null);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Must run before any request method, since each ApiRequest takes mainHandler when it is
		// constructed.
		mainHandler = new AmericaHighSchoolDetailHandler(this);
	}

	protected void onDataLoaded() {
		// The scroll view is revealed only after profile data arrives.
		findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
		HashMap info = CommonUtils.getMap(detailMap, "get_highschool");
		// Replaces the intent-built stub with the parsed profile before any view is refreshed.
		school = SchoolEntityFactory.parseSchoolProfile(info);
		refreshViews();
	}

	void parseQuestionList(Object obj) {
		ArrayList list = CommonUtils.toArrayList(obj);
		// An empty or non-list payload returns early and leaves question and answer as they were;
		// if question is still null, showQuestion hides the block.
		if (list == null || list.isEmpty()) {
			return;
		}
		
		ArrayList<Answer> answers = new ArrayList<Answer>();
		ArrayList<Question> questions = new ArrayList<Question>();
		
		// only the first question is shown
		for (Object o : list) {
			HashMap info = (HashMap) o;
			question = QuestionParser.parseQuestion(info);
			
			UserInfo user = UserInfoParser
					.parseUserInfo(CommonUtils.getMap(info, "question_users"));
			question.setUser(user);
			questions.add(question);

			// The answer is parsed only when answer_info has a value, and the answerer is attached
			// only when user_info is present, so answer.getUser() can be null; showQuestion checks
			// for that.
			if (CommonUtils.hasValue(info, "answer_info")) {
				HashMap answerInfo = CommonUtils.toHashMap(info
						.get("answer_info"));
				answer = AnswerParser.parseAnswer(answerInfo);

				if (CommonUtils.hasValue(answerInfo, "user_info")) {
					UserInfo answerUser = UserInfoParser
							.parseUserInfo(CommonUtils.toHashMap(answerInfo.get("user_info")));
					answer.setUser(answerUser);
				}
				String str1 = CommonUtils.getString(answerInfo, "add_time");
				answer.setAddTime(str1);
			}
			answers.add(answer);
			
			break;
		}
	}

	/** 请求高中详情 */
	private void requestDetail() {
		// Reuses one map across reloads; clearing it drops the previous response before the new
		// one is written.
		if (detailMap == null) {
			detailMap = new HashMap();
		} else {
			detailMap.clear();
		}

		ApiRequest req = new ApiRequest(mainHandler, detailMap);
		req.setRequestCode(267);

		HashMap params = new HashMap();
		params.put("id", school.getSchoolId());

		ApiClient.postSignedAsync(getApplicationContext(), "http://api.studyapp.example/college/api/get_highschool/",
				params, req);
	}
	
	private void checkFocus() {
		// Guests skip the check entirely, so focusMap stays null for them.
		if (UserSession.isLoggedIn()) {
			if (focusMap == null) {
				focusMap = new HashMap();
			}
			ApiRequest req = new ApiRequest(mainHandler, focusMap);
			req.setRequestCode(239);

			HashMap params = new HashMap();
			params.put("topic_title", school.getName());

			ApiClient.postAsync(getApplicationContext(), "http://api.studyapp.example/topic/api/check_focus/",
					params, req);
		}
	}
	
	private void followTopic() {
		com.b.a.b.a(this, "click_follow_topic");
		// Stops when checkLogin returns false, before the loading indicator appears.
		if (!checkLogin()) {
			return;
		}

		showLoading();

		if (followMap == null) {
			followMap = new HashMap();
		}
		ApiRequest req = new ApiRequest(mainHandler, followMap);
		req.setRequestCode(229);

		HashMap params = new HashMap();
		params.put("topic_title", school.getName());

		ApiClient.postAsync(getApplicationContext(), "http://api.studyapp.example/topic/api/focus_topic/",
				params, req);
	}
	
	private void loadQuestions() {
		ApiRequest req = new ApiRequest(mainHandler);
		req.setRequestCode(207);
		// The handler finds results under "question_list"; page 1 with limit 1 asks for a single
		// question, matching parseQuestionList, which reads only the first.
		req.setDataKey("question_list");
		HashMap params = new HashMap();
		params.put("page", "1");
		params.put("tag", school.getName());
		params.put("limit", "1");

		ApiClient.postAsync(getApplicationContext(), "http://api.studyapp.example/question/api/question_list_tag/", params, req);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the inherited alertDialog before teardown so no dialog stays attached to the
		// finishing activity.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		super.onDestroy();
	}
	
	public static void start(Activity activity, SchoolBase item) {
		// A null activity or item is ignored silently; the extra keys below must match those read
		// in loadIntentData.
		if (activity == null || item == null) {
			return;
		}
		
		Intent intent = new Intent(activity, AmericaHighSchoolDetailActivity.class);
		intent.putExtra("id", item.getSchoolId());
		intent.putExtra("chineseName", item.getName());
		intent.putExtra("englishName", item.getEnglishName());
		intent.putExtra("url", item.getBadgeUrl());
		activity.startActivity(intent);
	}
}
