/*
 * Shows one question with its answers in a list, where the question info sits in a list header and
 * the answers are the list items. onCreate wires the views, listeners and handler, reads the
 * question or its id from the Intent, then posts a request for one page of data into responseData.
 * onQuestionLoaded reads that map and binds the answers before the header, because the countdown
 * check in the header reads the adapter that bindAnswers has just built. The page field is shared
 * by refresh, load-more and result handling: page 1 replaces the adapter and later pages append to
 * it. Header buttons, popup menu items and the title-bar buttons all route through onClick.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvovan.adapter.AnswerAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.AnswerParser;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.ShareLinkBuilder;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.DialogHelper;
import com.ralvovan.util.ShareUtil;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Q&A / questions Detail
 *
 */
@SuppressLint("InflateParams")
public class QuestionDetailActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Set once from the Intent's question in loadIntentData; loadQuestion sends this value, not
     * question.getId(), so reloads keep using the id the screen was opened with.
     */
    String questionId = null;// ID
    private TextView titleView = null;
    PullToRefreshLayout refreshLayout = null;
    private ListView contentListView = null;
    private AnswerAdapter answerAdapter = null;
    private TextView timeView = null;// creation time
    private TextView detailView = null; // title with topics
    private TextView contentView = null;//description
    private TextView followView = null;// Follow button
    private View timeLeftView = null;
    private TextView hourView = null, minuteView = null, secondView = null;
    private boolean expanded = false;
    /**
     * Created on the first follow tap and reused for every later follow request.
     */
    HashMap followResponse = null;
    /**
     * One map reused for every page load; bindAnswers, onQuestionLoaded and addAnswer all read
     * their keys from whatever the latest request put here.
     */
    private HashMap responseData = null; // response data
    Question question = null;
    /**
     * 1-based page number sent with each request; 1 means the list is rebuilt, any higher value
     * means results are appended.
     */
    private int page = 1;
    /**
     * Optional id from the Intent; when set, the first page scrolls to the answer with this id.
     */
    private String answerId = null;// redirected answer id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.b.a.b.a(QuestionDetailActivity.this, "click_question");
        setContentView(R.layout.activity_question_detail);
        // initViews must run before initListeners, which attaches a listener to contentView
        // created in initHeaderView; initHandler and loadIntentData must run before loadQuestion,
        // which needs mainHandler and questionId.
        initViews();
        initListeners();
        initHandler();
        loadIntentData();
        loadQuestion();
    }

    public void initViews() {
        titleView = ((TextView) findViewById(R.id.text_view_title));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        contentListView = (ListView) findViewById(R.id.content_view);
        // Runs after contentListView is found, because the header is added to that list.
        initHeaderView();
    }

    private void initHeaderView() {
        // Header with question info
        View headerView = getLayoutInflater()
                .inflate(R.layout.layout_activity_question_info, null);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        detailView = (TextView) headerView.findViewById(R.id.question_detail);
        contentView = (TextView) headerView.findViewById(R.id.question_content_detail);
        followView = (TextView) headerView.findViewById(R.id.tv_follow_question);
        timeLeftView = headerView.findViewById(R.id.time_left);
        hourView = (TextView) headerView.findViewById(R.id.left_time_hour);
        minuteView = (TextView) headerView.findViewById(R.id.left_time_minute);
        secondView = (TextView) headerView.findViewById(R.id.left_time_second);

        // For selectable TopicSpan
        detailView.setFocusable(true);
        detailView.setClickable(true);
        // LinkMovementMethod lets the TopicSpan ranges set by setTextWithTopics receive taps.
        detailView.setMovementMethod(LinkMovementMethod.getInstance());
        headerView.findViewById(R.id.tv_add_answer)
                .setOnClickListener(QuestionDetailActivity.this);
        headerView.findViewById(R.id.tv_invite_answer)
                .setOnClickListener(QuestionDetailActivity.this);
        headerView.findViewById(R.id.tv_follow_question)
                .setOnClickListener(QuestionDetailActivity.this);
        // The header becomes list position 0, which onItemClick skips.
        contentListView.addHeaderView(headerView);
    }

    // Initialize event listeners
    public void initListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.question_more_operation).setOnClickListener(this);
        contentView.setOnClickListener(QuestionDetailActivity.this);
        refreshLayout.setOnRefreshListener(QuestionDetailActivity.this);
    }

    // Handle parameters passed in by Intent
    private void loadIntentData() {
        if (getIntent() != null
                && getIntent().getExtras() != null) {
            // A full parcelled Question is preferred; otherwise a Question holding only the id is
            // built and filled later by onQuestionLoaded.
            if (getIntent().getExtras().containsKey("question_entity")) {
                question = (Question) getIntent().getExtras().getParcelable("question_entity");
            } else {
                question = new Question();
                question.setId(getIntent().getExtras().getString("question_id"));
            }
            answerId = getIntent().getExtras().getString("answer_id");
        }
        // Reads the id from question, so there must be an Intent with extras before this line
        // runs.
        questionId = question.getId();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new QuestionDetailHandler(this);
    }

    // Load question and answers
    private void loadQuestion() {
        // With no id the screen shows a toast and closes without sending any request.
        if (TextUtils.isEmpty(questionId)) {
            showToast("问题不存在");
            finish();
        } else {
            showLoading();
            if (responseData == null) {
                responseData = new HashMap();
            }
            ApiRequest request = new ApiRequest(mainHandler, responseData);
            request.setRequestCode(208);
            HashMap params = new HashMap();
            params.put("id", questionId);
            params.put("page", String.valueOf(page));
            // The limit of 10 matches the page size used by appendPage in bindAnswers and by the
            // page arithmetic in onLoadMore.
            params.put("limit", "10");
            ApiClient.postAsync(getApplicationContext(), "http://api.service.example/question/api/question/", params, request);
        }
    }

    // Follow questions / Cancel Follow
    private void followQuestion() {
        com.b.a.b.a(QuestionDetailActivity.this, "click_follow_question");
        if (TextUtils.isEmpty(question.getId())) {
            showToast("问题不存在");
        } else if (checkLogin()) {
            showLoading();
            if (followResponse == null) {
                followResponse = new HashMap();
            }
            ApiRequest request = new ApiRequest(mainHandler, followResponse);
            request.setRequestCode(210);
            HashMap params = new HashMap();
            params.put("question_id", question.getId());
            ApiClient.postAsync(getApplicationContext(), "http://api.service.example/question/api/focus/", params, request);
        }
    }

    final void onQuestionLoaded() {
        // The question itself is parsed only from the first page; later pages only bring more
        // answers and leave question untouched.
        if (page == 1) {
            HashMap questionMap = CommonUtils.getMap(responseData, "question_info");
            question = QuestionParser.parseQuestion(questionMap);
            UserInfo userInfo = UserInfoParser.parseUserInfo(CommonUtils.getMap(questionMap,
                    "user_info"));
            question.setUser(userInfo);
            titleView.setText(question.getTitle());
            // Focus status and topics come from top-level keys of the response, not from the
            // question_info map.
            question.setFocusStatus(CommonUtils.getString(
                    responseData, "question_focus"));
            ArrayList topics = TextEntity.parseList(CommonUtils.getArrayList(
                    responseData, "question_topics"), new String[]{"topic_id", "topic_title"});
            question.setTopics(topics);
        }
        bindAnswers();
        bindQuestionInfo();
    }

    private void bindAnswers() {
        ArrayList answersData = CommonUtils.getArrayList(
                responseData, "answers");
        ArrayList answerList = new ArrayList();
        // A missing answers key leaves answerList empty, so page 1 still installs an empty adapter
        // and the header then shows the countdown.
        if (answersData != null) {
            for (Iterator localIterator = answersData.iterator(); localIterator
                    .hasNext();) {
                HashMap answerMap = (HashMap) localIterator.next();
                Answer answer = AnswerParser.parseAnswer(answerMap);

                // The answer's user is parsed from the same answer map, unlike the question, whose
                // user comes from a nested user_info map.
                answer.setUser(UserInfoParser.parseUserInfo(answerMap));
                ArrayList commentData = CommonUtils.getArrayList(
                                answerMap, "answer_comment");
                if (commentData != null && !commentData.isEmpty()) {
                    ArrayList commentList = new ArrayList();
                    for (HashMap commentMap : (ArrayList<HashMap>) commentData) {
                        CommentInfo commentInfo = CommentInfo.parseComment(commentMap);
                        commentList.add(commentInfo);
                    }
                    answer.setComments(commentList);
                }
                answerList.add(answer);
            }
        }
        // Ends the pull indicator before binding, for both refresh and load-more responses.
        refreshLayout.refreshFinish(0);

        if (page == 1) {
            answerAdapter = new AnswerAdapter(answerList);
            contentListView.setAdapter(answerAdapter);
            contentListView.setOnItemClickListener(QuestionDetailActivity.this);
            // Scans for the first answer whose id equals answerId and selects its index; the
            // return only leaves this method, and onQuestionLoaded still goes on to
            // bindQuestionInfo.
            if (answerList != null && !answerList.isEmpty()
                    && !TextUtils.isEmpty(answerId)) {
                for (int i = 0; i < answerList.size(); i++) {
                    String id = ((Answer) answerList.get(i)).getId();
                    if (answerId.equals(id)) {
                        contentListView.setSelection(i);
                        return;
                    }
                }
            }
        } else {
            // Pages after the first are handed to appendPage with the page number and page size 10
            // instead of replacing the adapter.
            CommonUtils.appendPage(QuestionDetailActivity.this,
                    answerList, answerAdapter, page, 10);
        }
    }

    final void bindQuestionInfo() {
        // Fills the header from question; the countdown and follow button depend on the adapter
        // and focus state bound just before.
        if (question != null) {
            setTextWithTopics(detailView, question.getTitle(),
                    question.getTopics());
            updateCountdownVisibility();
            updateFollowButton(question.isFocused());
            if (TextUtils.isEmpty(question.getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(question.getContent());
            }
            timeView.setText(question.getTime());
        }
    }
    
    /**
     * Picks the icon and label for the follow button from the current focus state.
     */
    private void updateFollowButton(boolean focused) {
    	Drawable drawable = null;
    	if (focused) {
			drawable = getResources().getDrawable(
					R.drawable.follow_question_cancel);
            followView.setText(R.string.follow_cancel);
		} else {
			drawable = getResources().getDrawable(R.drawable.follow_question);
	        followView.setText(R.string.follow_question);
		}
    	
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set
            // here to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        followView.setCompoundDrawables(drawable, null, null, null);
    }

    // Appends clickable topic tags to the text
    private void setTextWithTopics(TextView view, String text,
            ArrayList topics) {
        // Example: title "Foo" with topics A and B gives "Foo  #A  #B", and the span for "  #A"
        // covers offsets 3 to 7.
        if (topics != null && !topics.isEmpty()) {
            StringBuilder text2Build = new StringBuilder(
                    text == null ? "" : text);
            Iterator localIterator = topics.iterator();

            while (localIterator.hasNext()) {
                text2Build.append("  #"
                        + ((TextEntity) localIterator.next()).getText());
            }

            SpannableStringBuilder spannable = new SpannableStringBuilder(text2Build.toString());

            ArrayList clickableTopics = topics;
            for (TextEntity topic : (ArrayList<TextEntity>) clickableTopics) {
                String topicText = "  #" + topic.getText();
                // indexOf finds where each tag was appended so the TopicSpan covers exactly that "
                // #" plus topic text range.
                int start = text2Build.indexOf(topicText);
                spannable.setSpan(new TopicSpan(
                        QuestionDetailActivity.this, topic), start,
                        topicText.length() + start, 0);
            }
            // Without topics the plain title is set with no spans.
            view.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share: // Share questions/answers
                this.shareQuestion();
                break;
            case R.id.question_more_operation: // More Operations
                this.showMoreMenu();
                break;
            case R.id.view_back:
                finish();
                break;
            case R.id.question_content_detail:// Expand / shrink description
                this.toggleDescription();
                break;
            case R.id.tv_invite_answer: // Invitation Answers
                this.inviteAnswer();
                break;
            case R.id.tv_add_answer:// Answers
                this.addAnswer();
                break;
            case R.id.tv_follow_question:// Follow questions / Cancel Follow
                this.followQuestion();
                break;
            case R.id.modify_question_text_view:
                this.startModifyQuestion();
                break;
            case R.id.report_question_text_view:
                this.reportQuestion();
                break;
        }
    }

    private void startModifyQuestion() {
        Intent intent = new Intent(QuestionDetailActivity.this,
                ModifyQuestionActivity.class);
        intent.putExtra("question_entity", question);
        // Request code 6 is matched in onActivityResult, which reloads the current page after a
        // successful edit.
        startActivityForResult(intent,
                6);
    }

    private void inviteAnswer() {
        com.b.a.b.a(QuestionDetailActivity.this, "click_invite");
        if (TextUtils.isEmpty(question.getId())) {
            showToast("问题不存在");
        } else if (checkLogin()) {
            Intent intent = new Intent(
                    QuestionDetailActivity.this, InviteAnswerActivity.class);
            // Passes the string resource id as an int, whereas addAnswer passes the resolved
            // string.
            intent.putExtra("title", R.string.invite);
            intent.putExtra("question_id",
                    question.getId());
            startActivityForResult(intent,
                    18);
        }
    }

    private void addAnswer() {
        if (TextUtils.isEmpty(question.getId())) {
            showToast("问题不存在");
        } else if (checkLogin()) {
            Intent intent = new Intent(QuestionDetailActivity.this,
                    ModifyAnswerActivity.class);
            intent.putExtra("question_id",
                    question.getId());
            // The attach_access_key from the last response is forwarded only when the response
            // contains it.
            if (CommonUtils.hasValue(responseData, "attach_access_key")) {
                intent.putExtra(
                        "attach_access_key",
                        CommonUtils.getString(responseData,
                                "attach_access_key"));
            }
            intent.putExtra("title", getResources().getString(R.string.add_answer));
            startActivityForResult(intent, 20);
        }
    }

    // More Operations
    private void showMoreMenu() {
        View contentView;
        PopupWindow popupWindow;
        // The two-item menu with edit and report is shown only when the question's user is the
        // current user and no answers are loaded; every other case gets the report-only menu.
        if (question.getUser() != null && question.getUser().isCurrentUser() && (answerAdapter == null || answerAdapter.getItems() == null || answerAdapter.getItems().size() <= 0)) {
            contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.question_detail_more_coperation, null);
            contentView.findViewById(R.id.modify_question_text_view)
                    .setOnClickListener(QuestionDetailActivity.this);
            contentView.findViewById(R.id.report_question_text_view)
                    .setOnClickListener(QuestionDetailActivity.this);
            // Popup is 115dp wide and 110dp tall for two items; the report-only menu below is 55dp
            // tall.
            popupWindow = new PopupWindow(contentView,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            115, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            110, getResources().getDisplayMetrics()));
        } else {
            contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.question_detail_more_coperation_one, null);
            contentView.findViewById(R.id.report_question_text_view)
                    .setOnClickListener(QuestionDetailActivity.this);
            popupWindow = new PopupWindow(contentView,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            115, getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            55, getResources().getDisplayMetrics()));
        }
        // The popup is shifted 85dp left and 3dp up from the anchor's bottom-left corner.
        int offsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                85, getResources().getDisplayMetrics());
        int offsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Transparent background
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(findViewById(R.id.question_more_operation),
                -offsetX, -offsetY);
    }

    /**
     * Share the question together with its first answer
     */
    private void shareQuestion() {
        // Uses the first loaded answer, or null when no adapter or answers exist.
        Answer answer = (answerAdapter == null ||
                answerAdapter.getItems().size() <= 0) ? null
                : (Answer) answerAdapter.getItems().get(0);
        shareAnswer(question, answer);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh always goes back to the first page, which rebuilds the adapter.
        page = 1;
        loadQuestion();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (answerAdapter.getItems() != null) {
            // Example: 20 loaded answers give page 20 / 10 + 1 = 3; 25 answers also give 3.
            page = (answerAdapter.getItems().size() % 10 == 0) ? (answerAdapter
                    .getItems().size() / 10 + 1) : (answerAdapter.getItems().size() / 10 + 1);
        }
        loadQuestion();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Taps on the header row are ignored.
        if (position < contentListView.getHeaderViewsCount()) {
            return;
        }
        // Reads the item from the ListView's own adapter, which wraps the header, so position
        // needs no header offset.
        Answer answer = (Answer) contentListView.getAdapter()
                .getItem(position);
        AnswerDetailActivity.startDetailFromEntities(question, answer,
                answer.getUser(), this);
    }

    @Override
    public void finish() {
        // Every close, including the back button, returns the current question with RESULT_OK so
        // the caller sees updated data such as focus state.
        Intent intent = new Intent();
        intent.putExtra("question_entity", question);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After an edit (6) the current page is reloaded; after adding an answer (20) the list is
        // reset to page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    loadQuestion();
                    break;
                case 20:
                    page = 1;// Refresh list
                    loadQuestion();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void reportQuestion() {
        if (checkLogin()) {
            // Reporting needs login and goes through a confirm dialog whose listener is
            // ReportQuestionListener.
            DialogHelper.createConfirmDialog(
                    QuestionDetailActivity.this, "确定举报该问题?",
                    new ReportQuestionListener(
                            QuestionDetailActivity.this), null).show();
        }
    }

    private void toggleDescription() {
        if (!expanded) {
            // 2000 lines stands for fully expanded; 3 lines is the collapsed state.
            contentView.setMaxLines(2000);
            expanded = true;
        } else {
            contentView.setMaxLines(3);
            expanded = false;
        }
    }

    /**
     * The countdown is shown only while no answers are loaded, and each such call starts a new
     * CountdownThread.
     */
    private void updateCountdownVisibility() {
        if (answerAdapter == null || answerAdapter.getItems() == null
                || answerAdapter.getItems().size() == 0) {

            timeLeftView.setVisibility(View.VISIBLE);
            updateCountdownText();
            new CountdownThread(QuestionDetailActivity.this)
                    .start();
        } else {
            timeLeftView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the question's hours, minutes and seconds strings into the three countdown fields.
     */
    final void updateCountdownText() {
        if (question != null) {
            hourView.setText(question.getHours());
            minuteView.setText(question.getMinutes());
            secondView.setText(question.getSeconds());
        }
    }

    /**
     * Redirect to Q & A details page
     */
    public static void start(Activity activity, Question question, String lastId) {
        // Opens this screen with a full question and optional answer id, using request code 14.
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra("question_entity", question);
        intent.putExtra("answer_id", lastId);
        activity.startActivityForResult(intent, 14);
    }

    /**
     * Share text is a fixed message unless the answer has content; a null answer throws inside the
     * try and keeps the fixed message.
     */
    public static void shareAnswer(Question question, Answer answer) {
        // Sharing
        String shareContent = "暂无人回答";
        try {
            if (!TextUtils.isEmpty(answer.getContent())) {
                shareContent = answer.getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareUtil.share(question.getTitle(), shareContent,
                ShareLinkBuilder.build(question));
    }
}
