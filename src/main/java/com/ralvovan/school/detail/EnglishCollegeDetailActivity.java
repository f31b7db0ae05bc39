/*
 * Shows the detail page for one English college. onCreate wires the views, reads the school passed
 * in the launching Intent, and starts four requests through the shared mainHandler, each tagged
 * with its own request code. When the detail response arrives, onSchoolLoaded replaces the
 * Intent-built school with the parsed one and fills every section. parseQuestionAndAnswer and
 * bindQuestion fill the single-question preview the same way. The question and answer fields are
 * shared by the binding and click methods, so the preview and the click targets always describe
 * the same pair.
 */
package com.ralvovan.school.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.AnswerParser;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.entity.School;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.entity.SchoolEntityFactory;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.successcase.AdmissionCaseSection;
import com.ralvovan.ui.AdvisorReservation;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.tag.TagAdapter;
import com.ralvovan.view.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class EnglishCollegeDetailActivity extends BaseActivity {
    TextView followButton = null;
    /**
     * Reused as the result map for every follow request, and allocated lazily on the first tap.
     */
    HashMap followResult = null;
    /**
     * Created on first use by checkTopicFocus and then reused, so a later check writes into the
     * same map instance.
     */
    HashMap topicFocusData = null;
    /**
     * Holds the raw detail response; requestSchoolDetail clears and re-passes the same instance,
     * and onSchoolLoaded reads from it.
     */
    private HashMap collegeData = null;
    /**
     * Starts from the Intent extras in loadExtras, and is replaced wholesale by onSchoolLoaded
     * once the server responds.
     */
    private School school = null;
    private TextView worldRankText = null;
    private TextView addressText = null;
    private TextView chineseDescriptionText = null;
    private TagCloudLayout tagsLayout = null;
    private TagCloudLayout tagsLayout2 = null;
    private TextView counselorNameText = null;
    private TextView counselorAddressText = null;
    private ImageView counselorHeadImage = null;
    private TextView counselorWorkYearText = null;
    private TextView counselorHelpNumText = null;
    private TextView answerUserNameText = null;
    private TextView questionTitleText = null;
    private TextView answerAgreeText = null;
    private TextView answerContentText = null;
    private ImageView headImage = null;
    /**
     * Set by parseQuestionAndAnswer; when it stays null, bindQuestion hides the whole question
     * block.
     */
    private Question question = null;
    /**
     * Stays null when the question has no answer_info; bindQuestion and openAnswererProfile then
     * fall back to the asker.
     */
    private Answer answer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: listeners need the fields that bindViews sets, and requests
        // need mainHandler from initHandler. Everything that reads school must also run after
        // loadExtras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail_english_college);
        bindViews();
        bindClickListeners();
        initHandler();
        loadExtras();
        bindSchoolHeader();
        requestSchoolDetail();
        checkTopicFocus();
        requestQuestionList();
        new AdmissionCaseSection(this, 1, school.getName()).load();
    }

    /**
     * Builds the first school from the Intent extras, so the header can show its name and badge
     * before the network responds.
     */
    private void loadExtras() {
        if (school == null) {
            school = new School();
        }
        Bundle extras = getIntent().getExtras();
        // With no extras the School stays empty, so its id and name are sent as nulls in the
        // requests.
        if (extras != null) {
            school.setSchoolId(extras.getString("id"));
            school.setName(extras.getString("chineseName"));
            school.setEnglishName(extras.getString("englishName"));
            school.setBadgeUrl(extras.getString("url"));
        }
    }

    private void bindViews() {
        followButton = (TextView) findViewById(R.id.text_view_submit);
        worldRankText = (TextView) findViewById(R.id.text_view_world_rank);
        addressText = (TextView) findViewById(R.id.text_view_address);
        chineseDescriptionText = (TextView) findViewById(R.id.text_view_chinese_description);
        tagsLayout = (TagCloudLayout) findViewById(R.id.tags);
        tagsLayout2 = (TagCloudLayout) findViewById(R.id.tags2);
        counselorNameText = (TextView) findViewById(R.id.search_counselor_name);
        counselorAddressText = (TextView) findViewById(R.id.counselor_address);
        counselorHeadImage = (ImageView) findViewById(R.id.search_counselor_head);
        counselorWorkYearText = (TextView) findViewById(R.id.counselor_work_year);
        counselorHelpNumText = (TextView) findViewById(R.id.counselor_help_student_num);
        answerUserNameText = (TextView) findViewById(R.id.answer_user_name);
        questionTitleText = (TextView) findViewById(R.id.question_title);
        answerAgreeText = (TextView) findViewById(R.id.anwser_agree_number);
        answerContentText = (TextView) findViewById(R.id.anwser_content);
        headImage = (ImageView) findViewById(R.id.head);
    }

    /**
     * Must run after bindViews, because followButton, counselorHeadImage, headImage and
     * questionTitleText are only assigned there; a null field here would throw.
     */
    private void bindClickListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
        followButton.setOnClickListener(this);

        findViewById(R.id.help1).setOnClickListener(this);
        findViewById(R.id.order_conselor_no_object).setOnClickListener(this);
        findViewById(R.id.linear_layout_detail).setOnClickListener(this);
        findViewById(R.id.layout_counslor_more).setOnClickListener(this);
        counselorHeadImage.setOnClickListener(this);
        findViewById(R.id.order_conselor).setOnClickListener(this);
        findViewById(R.id.layout_quetion_more).setOnClickListener(this);
        findViewById(R.id.linear_layout_majors).setOnClickListener(this);
        headImage.setOnClickListener(this);
        questionTitleText.setOnClickListener(this);
        answerContentText.setOnClickListener(this);
    }

    private void bindSchoolHeader() {
        ((TextView) findViewById(R.id.text_view_title)).setText(school.getName());
        ImageLoaderHelper.getInstance().display(school.getBadgeUrl(), (ImageView) findViewById(R.id.school_logo), R.drawable.school_logo_default);
        ((TextView) findViewById(R.id.text_view_english_name)).setText(school.getEnglishName());
    }

    /**
     * Runs after onSchoolLoaded swaps in the parsed school. It calls bindSchoolHeader again so the
     * header shows the server's name, English name and badge instead of the Intent values.
     */
    private void bindSchoolDetails() {
        bindSchoolHeader();

        worldRankText.setText(school.getWorldRank());
        addressText.setText(school.getCountry());
        chineseDescriptionText.setText(school.getDescription());

        // The general items use smaller blue tags, and the subjects below use larger dark tags,
        // each with its own background drawable.
        TagAdapter adapter1 = new TagAdapter(getApplicationContext(), school.getItems());
        adapter1.setTextSize(13);
        adapter1.setTextColor(0xFF64B3F1);
        adapter1.setBackgroundRes(R.drawable.bg_tag_shcool_detail_text);

        tagsLayout.setAdapter(adapter1);

        TagAdapter adapter2 = new TagAdapter(getApplicationContext(), school.getSubjects());
        adapter2.setTextSize(15);
        adapter2.setTextColor(0xFF383D49);
        adapter2.setBackgroundRes(R.drawable.bg_tag_shcool_detail_condition);

        tagsLayout2.setAdapter(adapter2);

        bindCounselor();
    }

    private void bindCounselor() {
        // Without a contact, the counselor section is hidden rather than left with empty text.
        if (school.getContact() != null) {
            UserInfo counselor = school.getContact();
            counselorNameText.setText(counselor.getDisplayName());
            counselorAddressText.setText(counselor.getAddress());
            ImageLoaderHelper.getInstance().display(counselor.getAvatarUrl(), counselorHeadImage);
            counselorWorkYearText.setText(counselor.getServiceYears());
            counselorHelpNumText.setText(counselor.getOfferCount());
        } else {
            findViewById(R.id.layout_counslor).setVisibility(View.GONE);
        }
    }

    final void bindQuestion() {
        if (question != null) {
            // An answer counts only when it exists and has no missing fields; otherwise the
            // preview shows the asker and hides the answer body.
            boolean noAnswer = (answer == null || answer.hasMissingFields());
            if (!noAnswer) {
                if (answer.getUser() != null) {
                    // Suffix means "answered this question"; the avatar and name are set only if
                    // the answer carries a user.
                    answerUserNameText.setText(answer.getUser().getDisplayName() + " 回答了该问题");
                    ImageLoaderHelper.getInstance().display(answer.getUser().getAvatarUrl(), headImage);
                }
                answerAgreeText.setText(answer.getAgreeCount());
                answerContentText.setText(answer.getContent());
            } else {
                if (question.getUser() != null) {
                    // Suffix means "asked this question", used when no usable answer exists.
                    answerUserNameText.setText(question.getUser().getDisplayName() + " 提出了该问题");
                    ImageLoaderHelper.getInstance().display(question.getUser().getAvatarUrl(), headImage);
                }
                findViewById(R.id.answer_view).setVisibility(View.GONE);
            }
            questionTitleText.setText(question.getTitle());
        } else {
            findViewById(R.id.layout_quetion_answer).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_submit:
                followTopic();
                break;
            case R.id.search_counselor_head:
                openCounselorProfile();
                break;
            case R.id.order_conselor:
                openCounselorOrder();
                break;
            case R.id.help1:
                showRankHelpDialog();
                break;
            case R.id.order_conselor_no_object:
                orderConsultation();
                break;
            case R.id.layout_counslor_more:
                openMoreCounselors();
                break;
            case R.id.layout_quetion_more:
                openMoreQuestions();
                break;
            case R.id.linear_layout_majors:
                EnglishCollegeMoreMajorsActivity.start(this, school);
                break;
            // Tapping either the answer text or the question title opens the same question detail
            // screen.
            case R.id.anwser_content:
            case R.id.question_title:
                openQuestionDetail();
                break;
            case R.id.view_back:
                finish();
                break;
            case R.id.head:
                openAnswererProfile();
                break;
            default:
                break;
        }
    }

    private void orderConsultation() {
        showLoading();
        // The result goes into a fresh empty map each time, and code 270 lets the handler tell
        // this response apart. Unlike the topic calls, it uses the signed post.
        ApiRequest request = new ApiRequest(mainHandler, new HashMap());
        request.setRequestCode(270);
        HashMap params = new HashMap();
        params.put("id", school.getSchoolId());
        ApiClient.postSignedAsync(getApplicationContext(), "https://api.campus-app.example/account/api/consultation/", params, request);
    }

    private void openCounselorProfile() {
        UserProfileNavigator.openUserInfo(this, school.getContact());
    }

    private void openCounselorOrder() {
        new AdvisorReservation(this, school.getContact().getUserId()).reserve();
    }

    private void openMoreQuestions() {
        SchoolMoreQuestionActivity.start(school.getName(), this);
    }

    private void openMoreCounselors() {
        SchoolMoreCounselorActivity.start(school.getName(), this);
    }

    private void openAnswererProfile() {
        // Uses the same answer-validity test as bindQuestion, so the profile opened matches the
        // name shown. It falls back to the asker, and may pass null when neither exists.
        UserInfo user = (answer == null || answer.hasMissingFields()) ? null : answer.getUser();
        if (user == null) {
            user = (question != null) ? question.getUser() : null;
        }
        UserProfileNavigator.openUserInfo(this, user);
    }

    private void openQuestionDetail() {
        // The answer id is null when there is no answer.
        QuestionDetailActivity.start(this, question, answer == null ? null : answer.getId());
    }

    private void showRankHelpDialog() {
        View view = View.inflate(this, R.layout.layout_popup_school_detail_help2, null);
        TextView rank2016View = (TextView) view.findViewById(R.id.text_view_school_detail_rank_2016times);
        TextView rank2015View = (TextView) view.findViewById(R.id.text_view_school_detail_rank_2015times);
        TextView rankWeibaoView = (TextView) view.findViewById(R.id.text_view_school_detail_rank_weibao);

        // Each empty ranking shows "暂无" ("none yet") instead of blank text.
        rank2016View.setText(TextUtils.isEmpty(school.getTimesRank()) ? "暂无" : school.getTimesRank());
        rank2015View.setText(TextUtils.isEmpty(school.getTimesRank2014()) ? "暂无" : school.getTimesRank2014());
        rankWeibaoView.setText(TextUtils.isEmpty(school.getGuardianRank2014()) ? "暂无" : school.getGuardianRank2014());

        // The content view is set after show(), because an AlertDialog builds its own layout when
        // first shown and would replace earlier content. setLayout then stretches the window to
        // full width.
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new EnglishCollegeDetailHandler(this);
    }

    /**
     * Reveals the scroll view only now, so the page stays hidden until detail data exists. The
     * school is parsed from the get_uk_undergradudate entry of collegeData.
     */
    protected void onSchoolLoaded() {
        findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
        school = SchoolEntityFactory.parseSchoolWithMajors(CommonUtils.getMap(collegeData, "get_uk_undergradudate"));
        bindSchoolDetails();
    }

    // Only the first question of the list and its answer are kept.
    void parseQuestionAndAnswer(Object dataObject) {
        // A null or empty list returns early and leaves question null, which makes bindQuestion
        // hide the block.
        ArrayList list = CommonUtils.toArrayList(dataObject);
        if (list == null || list.isEmpty()){
            return;
        }
        ArrayList<Answer> answerList = new ArrayList<Answer>();
        ArrayList<Question> questionList = new ArrayList<Question>();
        for (Object object : list) {
            HashMap data = (HashMap) object;
            question = QuestionParser.parseQuestion(data);
            UserInfo questionUser = UserInfoParser.parseUserInfo(CommonUtils.getMap(data, "question_users"));
            question.setUser(questionUser);
            questionList.add(question);

            // answer is assigned only when answer_info has a value. The answer's user and add_time
            // come from that nested map.
            if (CommonUtils.hasValue(data, "answer_info")) {
                HashMap answerValue = CommonUtils.toHashMap(data.get("answer_info"));
                answer = AnswerParser.parseAnswer(answerValue);

                if (CommonUtils.hasValue(answerValue, "user_info")) {
                    UserInfo answerUser = UserInfoParser.parseUserInfo(CommonUtils.toHashMap(answerValue.get("user_info")));
                    answer.setUser(answerUser);
                }
                answer.setAddTime(CommonUtils.getString(answerValue, "add_time"));
            }
            answerList.add(answer);
            break;
        }
    }

    private void requestSchoolDetail() {
        showLoading();
        // Clearing the reused map keeps keys from an earlier response from surviving into this
        // one.
        if (collegeData == null){
            collegeData = new HashMap();
        } else {
            collegeData.clear();
        }
        ApiRequest request = new ApiRequest(mainHandler, collegeData);
        request.setRequestCode(267);
        HashMap params = new HashMap();
        params.put("id", school.getSchoolId());
        params.put("chinese_name", school.getName());
        ApiClient.postSignedAsync(getApplicationContext(), "https://api.campus-app.example/college/api/get_uk_undergradudate/", params, request);
    }

    private void checkTopicFocus() {
        // Logged-out users skip the focus check entirely, so topicFocusData stays null.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (topicFocusData == null) {
            topicFocusData = new HashMap();
        }
        ApiRequest request = new ApiRequest(mainHandler, topicFocusData);
        request.setRequestCode(239);
        HashMap params = new HashMap();
        params.put("topic_title", school.getName());
        ApiClient.postAsync(getApplicationContext(), "https://api.campus-app.example/topic/api/check_focus/", params, request);
    }

    private void followTopic() {
        // This call comes before the login check, so it runs on every tap, logged in or not.
        com.b.a.b.a(this, "click_follow_topic");
        // Stops here when checkLogin returns false, before the loading indicator is shown.
        if (!checkLogin()) {
            return;
        }
        showLoading();
        if (followResult == null) {
            followResult = new HashMap();
        }
        ApiRequest request = new ApiRequest(mainHandler, followResult);
        request.setRequestCode(229);
        HashMap params = new HashMap();
        params.put("topic_title", school.getName());
        ApiClient.postAsync(getApplicationContext(), "https://api.campus-app.example/topic/api/focus_topic/", params, request);
    }

    /**
     * Asks for page 1 with limit 1, so exactly one question can arrive, matching the single
     * preview bindQuestion fills.
     */
    private void requestQuestionList() {
        ApiRequest request = new ApiRequest(mainHandler);
        request.setRequestCode(207);
        request.setDataKey("question_list");
        HashMap params = new HashMap();
        params.put("page",   String.valueOf(1));
        params.put("tag",    school.getName());
        params.put("limit",  String.valueOf(1));
        ApiClient.postAsync(getApplicationContext(), "https://api.campus-app.example/question/api/question_list_tag/", params, request);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed is reported by Android as a leaked
        // window, so it is dismissed first.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Returns silently on a null activity or target. The extra keys must match those read in
     * loadExtras.
     */
    public static void start(Activity activity, SchoolBase target) {
        if (activity == null || target == null){
            return;
        }
        Intent intent = new Intent(activity, EnglishCollegeDetailActivity.class);
        intent.putExtra("id", target.getSchoolId());
        intent.putExtra("chineseName", target.getName());
        intent.putExtra("englishName", target.getEnglishName());
        intent.putExtra("url", target.getBadgeUrl());
        activity.startActivity(intent);
    }
}
