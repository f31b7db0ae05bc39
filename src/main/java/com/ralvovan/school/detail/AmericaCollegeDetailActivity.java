/*
 * Shows the detail page for one American college, starting from the id, names and badge URL passed
 * in the launching intent. onCreate binds views and listeners, creates mainHandler, fills the
 * header from the extras, then fires async requests that each carry mainHandler and a request
 * code: 267 for the school detail, 239 for the follow check (only when logged in) and 207 for the
 * first tagged question. onSchoolLoaded parses the map filled by request 267, replaces school with
 * the parsed detail and rebinds every section. handleQuestionData fills question and answer, which
 * bindAnswer, openUserProfile and openQuestionDetail read. Click handling routes each view id to a
 * dialog, a request or another screen.
 */
package com.ralvovan.school.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.adapter.EvaluationAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.AnswerParser;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.entity.SchoolDetail;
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
import com.ralvovan.util.DialogHelper;
import com.ralvovan.view.tag.TagAdapter;
import com.ralvovan.view.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AmericaCollegeDetailActivity extends BaseActivity {

    /**
     * Result map for request 267, created on first use and cleared before each reuse;
     * onSchoolLoaded reads its "get_undergradudate" entry.
     */
    private HashMap undergraduateData = null;	
    /**
     * Result map for the follow request (code 229), created lazily in focusTopic and reused across
     * clicks.
     */
    HashMap followResult = null;	
    /**
     * Result map for the follow check (code 239), created lazily in checkFocus.
     */
    HashMap focusResult = null;	

    /**
     * Holds only the intent's id, names and badge URL until onSchoolLoaded replaces it with the
     * parsed detail, so rankings, tags and owner are not available before then.
     */
    private SchoolDetail school = null;

    TextView submitView = null;
    private TextView worldRankView = null;
    private TextView nationalRankView = null;
    private TextView addressView = null;
    private TagCloudLayout tagsLayout = null;
    private TextView eaDeadlineView = null;
    private TextView rdDeadlineView = null;
    private TextView springView = null;
    private TextView satView = null;
    private TextView actView = null;
    private TextView gpaView = null;
    private TagCloudLayout tags2Layout = null;
    private TextView graduationRateView = null;
    private TextView graduationStartingSalaryView = null;
    private TextView graduationAllSalaryView = null;
    private TextView officeEmailView = null;
    private TextView officeNumberView = null;
    private TextView officeAddressView = null;
    private TextView counselorNameView = null;
    private TextView counselorAddressView = null;
    private ImageView counselorHeadView = null;
    private TextView counselorWorkYearView = null;
    private TextView counselorHelpStudentNumView = null;
    private TextView answerUserNameView = null;
    private TextView questionTitleView = null;
    private TextView answerAgreeNumberView = null;
    private TextView answerContentView = null;
    private ImageView headView = null;


    /**
     * First question of the tag list and its answer, both set in handleQuestionData; either may
     * stay null when the list is empty or the entry has no answer.
     */
    private Question question = null;
    private Answer answer = null;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.activity_school_detail_america_college);

        // This order is required: views must exist before listeners are set, mainHandler must
        // exist before any ApiRequest is built, and readIntentExtras must create school before
        // bindHeader and the requests read its name and id.
        bindViews();
        setListeners();
        initHandler();

        readIntentExtras();
        bindHeader();

        requestUndergraduate();
        checkFocus();

        loadQuestions();

        // Uses the name from the intent, because the detail response has not been parsed yet at
        // this point.
        new AdmissionCaseSection(this, 1, school.getName()).load();
    }

    private void readIntentExtras() {
        // With no extras, school stays as constructed, so the header and request parameters get
        // whatever defaults SchoolDetail has.
        if(school == null) {
            school = new SchoolDetail(SchoolBase.SchoolType.AMERICA_COLLEGE);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // 传递过来的都是 SchoolBase信息..
            school.setSchoolId(extras.getString("id"));
            school.setName(extras.getString("chineseName"));
            school.setEnglishName(extras.getString("englishName"));
            school.setBadgeUrl(extras.getString("url"));
        }
    }

    private void bindViews() {
        submitView= (TextView)this.findViewById(R.id.text_view_submit);
        worldRankView = (TextView)this.findViewById(R.id.text_view_world_rank);
        nationalRankView = (TextView)this.findViewById(R.id.text_view_national_rank);
        addressView = (TextView)this.findViewById(R.id.text_view_address);
        tagsLayout = (TagCloudLayout)this.findViewById(R.id.tags);
        eaDeadlineView = (TextView)this.findViewById(R.id.text_view_ea_deadline);
        rdDeadlineView = (TextView)this.findViewById(R.id.text_view_rd_deadline);
        springView = (TextView)this.findViewById(R.id.text_view_spring);
        satView = (TextView)this.findViewById(R.id.text_view_sat);
        actView = (TextView)this.findViewById(R.id.text_view_act);
        gpaView = (TextView)this.findViewById(R.id.text_view_gpa);
        tags2Layout = (TagCloudLayout)this.findViewById(R.id.tags2);
        graduationRateView = (TextView)this.findViewById(R.id.text_view_graduation_rate);
        graduationStartingSalaryView = (TextView)this.findViewById(R.id.text_view_graduation_starting_salary);
        graduationAllSalaryView = (TextView)this.findViewById(R.id.text_view_graduation_all_salary);
        officeEmailView = (TextView)this.findViewById(R.id.text_view_office_email);
        officeNumberView = (TextView)this.findViewById(R.id.text_view_office_number);
        officeAddressView = (TextView)this.findViewById(R.id.text_view_office_address);
        counselorNameView = (TextView)this.findViewById(R.id.search_counselor_name);
        counselorAddressView = (TextView)this.findViewById(R.id.counselor_address);
        counselorHeadView = (ImageView)this.findViewById(R.id.search_counselor_head);
        counselorWorkYearView = (TextView)this.findViewById(R.id.counselor_work_year);
        counselorHelpStudentNumView = (TextView)this.findViewById(R.id.counselor_help_student_num);
        answerUserNameView = (TextView)this.findViewById(R.id.answer_user_name);
        questionTitleView = (TextView)this.findViewById(R.id.question_title);
        answerAgreeNumberView = (TextView)this.findViewById(R.id.anwser_agree_number);
        answerContentView = (TextView)this.findViewById(R.id.anwser_content);
        headView = (ImageView)this.findViewById(R.id.head);


    }

    private void setListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
        // This activity is the single click listener; onClick tells the sources apart by view id.
        submitView.setOnClickListener(this);
        findViewById(R.id.help1).setOnClickListener(this);
        findViewById(R.id.order_conselor_no_object).setOnClickListener(this);
        findViewById(R.id.linear_layout_detail).setOnClickListener(this);
        findViewById(R.id.help2).setOnClickListener(this);
        findViewById(R.id.help3).setOnClickListener(this);
        findViewById(R.id.help4).setOnClickListener(this);
        findViewById(R.id.layout_counslor_more).setOnClickListener(this);
        counselorHeadView.setOnClickListener(this);
        findViewById(R.id.order_conselor).setOnClickListener(this);
        findViewById(R.id.layout_quetion_more).setOnClickListener(this);
        headView.setOnClickListener(this);
        questionTitleView.setOnClickListener(this);
        answerContentView.setOnClickListener(this);
    }

    private void bindHeader() {
        ((TextView) this.findViewById(R.id.text_view_title))
                .setText(school.getName());
        // The badge falls back to school_logo_default while loading or when the URL gives no
        // image.
        ImageLoaderHelper.getInstance().display(school.getBadgeUrl(), (ImageView) this.findViewById(R.id.school_logo), R.drawable.school_logo_default);
        ((TextView) this.findViewById(R.id.text_view_english_name)).setText(school.getEnglishName());
    }

    private void bindSchoolDetail() {
        // Header is bound again because school now holds server data that may differ from the
        // intent extras.
        bindHeader();

        // The same ranking getters feed showRankHelp, where the second ranking appears under the
        // SJT world label and the fourth under US News.
        worldRankView.setText(school.getRankingSecond());
        nationalRankView.setText(school.getRankingFourth());
        addressView.setText(school.getAddressText());

        TagAdapter tagAdapter = new TagAdapter(this.getApplicationContext(), school.getTags());
        tagAdapter.setTextSize(13);
        // Colours are ARGB: 0xFF is full alpha followed by the RGB value.
        tagAdapter.setTextColor(0xFF64B3F1);
        tagAdapter.setBackgroundRes(R.drawable.bg_tag_shcool_detail_text);
        tagsLayout.setAdapter(tagAdapter);

        TagAdapter conditionAdapter = new TagAdapter(this.getApplicationContext(), school.getConditionTags());
        conditionAdapter.setTextSize(15);
        conditionAdapter.setTextColor(0xFF383D49);
        conditionAdapter.setBackgroundRes(R.drawable.bg_tag_shcool_detail_condition);
        tags2Layout.setAdapter(conditionAdapter);

        eaDeadlineView.setText(school.getEarlyDeadline());
        rdDeadlineView.setText(school.getRegularDeadline());
        springView.setText(school.getSpringAccepted());
        satView.setText(school.getSatRange());
        actView.setText(school.getActRange());
        gpaView.setText(school.getGpa());

        graduationRateView.setText(school.getGraduationRate());
        graduationStartingSalaryView.setText(school.getGraduationStartingSalary());
        graduationAllSalaryView.setText(school.getGraduationAllSalary());

        officeEmailView.setText(school.getOfficeEmail());
        officeNumberView.setText(school.getOfficeNumber());
        officeAddressView.setText(school.getOfficeAddress());

        // The counselor section depends on the owner that only the parsed detail carries.
        bindCounselor();
    }

    private void bindCounselor() {
        // With no owner, the whole counselor block is hidden instead of showing empty fields.
        if (school.getOwner() != null) {
            UserInfo info = school.getOwner();

            this.counselorNameView.setText(info.getDisplayName());
            this.counselorAddressView.setText(info.getAddress());
            ImageLoaderHelper.getInstance().display(info.getAvatarUrl(), this.counselorHeadView);
            this.counselorWorkYearView.setText(info.getServiceYears());
            this.counselorHelpStudentNumView.setText(info.getOfferCount());
        } else {
            findViewById(R.id.layout_counslor).setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes: no question hides the whole Q&A block; a question whose answer is null or
     * has missing fields shows the asker and hides the answer view; otherwise the answerer's name,
     * avatar, agree count and content are shown. The question title is set in both cases where a
     * question exists.
     */
    final void bindAnswer() {
        if (question != null) {
            boolean noAnswer = answer == null || answer.hasMissingFields();
            if (!noAnswer) {
                if (answer.getUser() != null) {
                    answerUserNameView.setText(answer.getUser().getDisplayName() + " 回答了该问题");

                    ImageLoaderHelper.getInstance().display(answer.getUser().getAvatarUrl(), headView);
                }
                answerAgreeNumberView.setText(answer.getAgreeCount());
                answerContentView.setText(answer.getContent());
            } else {
                if (question.getUser() != null) {
                    answerUserNameView.setText(question.getUser().getDisplayName() + " 提出了该问题");

                    ImageLoaderHelper.getInstance().display(question.getUser().getAvatarUrl(), headView);
                }
                findViewById(R.id.answer_view).setVisibility(View.GONE);
            }
            questionTitleView.setText(question.getTitle());
        } else {
            findViewById(R.id.layout_quetion_answer).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View paramView) {
        // help2, help3 and help4 map to indexes 0, 1 and 2 of the help string arrays;
        // question_title and anwser_content both open the same question detail.
        switch (paramView.getId()) {
            case R.id.text_view_submit:
                focusTopic();
                break;
            case R.id.search_counselor_head:
                openCounselorProfile();
                break;
            case R.id.order_conselor:
                orderCounselor();
                break;
            case R.id.help1:
                this.showRankHelp();
                break;
            case R.id.order_conselor_no_object:
                orderConsultation();
                break;
            case R.id.linear_layout_detail:
                openMoreDetail();
                break;
            case R.id.help2:
                this.showHelp(0);
                break;
            case R.id.help3:
                this.showHelp(1);
                break;
            case R.id.help4:
                this.showHelp(2);
                break;
            case R.id.layout_counslor_more:
                this.openMoreCounselors();
                break;
            case R.id.layout_quetion_more:
                this.openMoreQuestions();
                break;
            case R.id.question_title:
            case R.id.anwser_content:
                this.openQuestionDetail();
                break;
            case R.id.view_back:
                this.finish();
                break;
            case R.id.head:
                this.openUserProfile();
                break;
        }
    }

    private void orderConsultation() {
        // Only a user for whom checkLogin() returns true and who is an advisor is stopped; in
        // every other case the consultation request (code 270) is sent with its own local result
        // map.
        if (checkLogin() && UserSession.getUserInfo().isAdvisor()) {
            this.showToast("您是顾问，无法预约");
            return;
        }

        showLoading();

        HashMap ret = new HashMap();
        ApiRequest apiRequest = new ApiRequest(this.mainHandler, ret);
        apiRequest.setRequestCode(270);
        HashMap params = new HashMap();
        params.put("id", school.getSchoolId());
        ApiClient.postSignedAsync(this.getApplicationContext(), "http://api.college-app.example/account/api/consultation/", params, apiRequest);
    }

    private void openMoreDetail() {
        AmericaCollegeMoreDetailActivity.start(this, school);
    }

    private void openCounselorProfile() {
        UserProfileNavigator.openUserInfo(this, school.getOwner());
    }

    private void orderCounselor() {
        // Reads the owner's user id directly, so this needs school.getOwner() to be non-null.
        AdvisorReservation reservation = new AdvisorReservation(this, school.getOwner().getUserId());
        reservation.reserve();
    }

    private void openMoreQuestions() {
        SchoolMoreQuestionActivity.start(school.getName(), this);
    }

    private void openMoreCounselors() {
        SchoolMoreCounselorActivity.start(school.getName(), this);
    }

    private void openUserProfile() {
        UserInfo info = null;
        // Uses the same completeness test as bindAnswer, so the avatar that is clicked and the
        // profile that opens refer to the same person.
        if (answer == null || answer.hasMissingFields()) {
        } else {
            info = answer.getUser();
        }

        // Falls back to the asker; if neither user exists, null is passed to the navigator.
        if (info == null) {
            if (question != null) {
                info = question.getUser();
            }
        }
        UserProfileNavigator.openUserInfo(this, info);
    }

    private void openQuestionDetail() {
        // With no answer, the detail screen receives a null answer id.
        QuestionDetailActivity.start(this, question, answer != null ? answer.getId() : null);
    }

    private void showHelp(int tag) {
        String[] titleArray = getResources().getStringArray(R.array.school_detail_help_titles);
        String[] contentArray = getResources().getStringArray(R.array.school_detail_helps);
        // Both arrays are indexed by the same tag, so they must be in the same order and hold at
        // least three entries for help2 to help4.
        DialogHelper.showHelpDialog(this, titleArray[tag], contentArray[tag]);
    }

    private void showRankHelp() {
        View helpView = View.inflate(this, R.layout.layout_popup_school_detail_help1, null);
        GridView gridView = (GridView) helpView.findViewById(R.id.grid_view);
        // Evaluations come from the parsed detail; before onSchoolLoaded runs, this shows whatever
        // the intent-built SchoolDetail holds.
        gridView.setAdapter(new EvaluationAdapter(school.getEvaluations()));

        TextView rankUSNewsView = (TextView) helpView.findViewById(R.id.text_view_school_detail_rank_us_news);
        TextView rankTimesView = (TextView) helpView.findViewById(R.id.text_view_school_detail_rank_times);
        TextView rankSJTWorldView = (TextView) helpView.findViewById(R.id.text_view_school_detail_rank_sjt_world);
        TextView rankUSWorldView = (TextView) helpView.findViewById(R.id.text_view_school_detail_rank_us_news_world);
        TextView rankQSWorldView = (TextView) helpView.findViewById(R.id.text_view_school_detail_rank_qs_world);

        rankUSNewsView.setText(school.getRankingFourth());
        rankTimesView.setText(school.getRankingFifth());
        rankSJTWorldView.setText(school.getRankingSecond());
        rankUSWorldView.setText(school.getRankingThird());
        rankQSWorldView.setText(school.getRanking());

        // Content and size are set after show(), once the dialog's window exists; -1 and -2 are
        // MATCH_PARENT width and WRAP_CONTENT height.
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(helpView);
        dialog.getWindow().setLayout(-1, -2);
    }

    @SuppressLint({"HandlerLeak"})
    private void initHandler() {
        this.mainHandler = new AmericaCollegeDetailHandler(this);
    }

	@SuppressWarnings("rawtypes")
    protected void onSchoolLoaded() {
	    // The scroll view becomes visible only once detail data is bound.
	    findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);

	     // The whole school object is replaced, so later requests use the id and name from this
	     // parsed detail.
	     school = SchoolEntityFactory.parseSchoolDetail(CommonUtils.getMap(undergraduateData, "get_undergradudate"));

	     bindSchoolDetail();
    }


	void handleQuestionData(Object object) {
		 // A null or empty list leaves question and answer untouched and binds nothing here.
		 ArrayList questionList = CommonUtils.toArrayList(object);
		 if(questionList != null && !questionList.isEmpty()) {
	         ArrayList questionContentArrayList = new ArrayList();
             ArrayList questionArrayList = new ArrayList();
	         Iterator iterator = questionList.iterator();
	         // only the first question of the list is shown
	         if (iterator.hasNext()) {
	             HashMap questionHashMap = (HashMap)iterator.next();
	             question = QuestionParser.parseQuestion(questionHashMap);
	             UserInfo userInfo = UserInfoParser.parseUserInfo(CommonUtils.getMap(questionHashMap, "question_users"));
	             question.setUser(userInfo);
	             questionContentArrayList.add(question);
	             // The answer user and add time are read from the nested "answer_info" map, not
	             // from the question entry.
	             if (CommonUtils.hasValue(questionHashMap, "answer_info")) {
	                 HashMap answerContentHashMap = CommonUtils.toHashMap(questionHashMap.get("answer_info"));
	                 answer = AnswerParser.parseAnswer(answerContentHashMap);
	                 if (CommonUtils.hasValue(answerContentHashMap, "user_info")) {
	                     UserInfo answerUserInfo = UserInfoParser.parseUserInfo(CommonUtils.toHashMap(answerContentHashMap.get("user_info")));
	                     answer.setUser(answerUserInfo);
	                 }
	                 answer.setAddTime(CommonUtils.getString(answerContentHashMap, "add_time"));
	             }
	             questionArrayList.add(answer);
	         }
		 }
	}


	private void requestUndergraduate() {
	    if (undergraduateData == null) {
	        undergraduateData = new HashMap();
	    } else {
	        // Cleared so keys left from an earlier response cannot reach onSchoolLoaded.
	        undergraduateData.clear();
	    }
	    ApiRequest apiRequest = new ApiRequest(this.mainHandler, undergraduateData);
	    apiRequest.setRequestCode(267);
	    HashMap params = new HashMap();
	    params.put("id", school.getSchoolId());
	    // Sent signed, unlike the topic and question calls that use postAsync.
	    ApiClient.postSignedAsync(this.getApplicationContext(), "http://api.college-app.example/college/api/get_undergradudate/", params, apiRequest);
	}

	private void checkFocus() {
		// Skipped for guests, so focusResult stays null until a logged-in visit.
		if(!UserSession.isLoggedIn()) return;

		if(focusResult == null) {
		    focusResult = new HashMap();
		}
		//检查是否关注...
		ApiRequest request = new ApiRequest(this.mainHandler, focusResult);
        request.setRequestCode(239);
        HashMap params = new HashMap();
        // The topic is identified by the school's display name, not its id.
        params.put("topic_title", school.getName());
        ApiClient.postAsync(this.getApplicationContext(), "http://api.college-app.example/topic/api/check_focus/", params, request);
	}

	private void focusTopic() {
	    com.b.a.b.a(this, "click_follow_topic");
	    if (!checkLogin()) {
	        return;
	    }

	    // Loading is shown only after the login check passes, so a guest click shows no spinner.
	    showLoading();

	    if (this.followResult == null) {
	        this.followResult = new HashMap();
	    }

	    ApiRequest request = new ApiRequest(this.mainHandler, this.followResult);
	    request.setRequestCode(229);
	    HashMap params = new HashMap();
	    params.put("topic_title", school.getName());
	    ApiClient.postAsync(this.getApplicationContext(), "http://api.college-app.example/topic/api/focus_topic/", params, request);
	}

	private void loadQuestions() {
        ApiRequest request = new ApiRequest(this.mainHandler);
        // The response is read under "question_list"; page 1 with limit 1 asks for a single
        // question, matching handleQuestionData, which uses only the first entry.
        request.setRequestCode(207);
        request.setDataKey("question_list");

        HashMap params = new HashMap();
        params.put("page", "1");
        params.put("tag", school.getName());
        params.put("limit", "1");

        ApiClient.postAsync(this.getApplicationContext(), "http://api.college-app.example/question/api/question_list_tag/", params, request);
	}

	@Override
	protected void onDestroy() {
		 // The dialog is dismissed and cleared before super.onDestroy() so it does not stay
		 // attached to the destroyed activity's window.
		 if(alertDialog != null) {
		        alertDialog.dismiss();
		        alertDialog = null;
		    }
		super.onDestroy();
	}

	public static void start(Activity context, SchoolBase schoolBase) {
		// A null activity or school makes this a no-op; the extra keys written here are the ones
		// readIntentExtras reads.
		if(context != null && schoolBase != null) {
			Intent intent = new Intent(context, AmericaCollegeDetailActivity.class);
			intent.putExtra("id", schoolBase.getSchoolId());
			intent.putExtra("chineseName", schoolBase.getName());
			intent.putExtra("englishName", schoolBase.getEnglishName());
			intent.putExtra("url", schoolBase.getBadgeUrl());
			context.startActivity(intent);
		}
	}
}
