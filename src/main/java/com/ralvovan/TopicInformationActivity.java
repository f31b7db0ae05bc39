/*
 * Shows a topic as two tabs: a paged list of questions tagged with the topic, and a
 * CommunityInformationFragment with related information. onCreate binds views and listeners,
 * installs the handler and only then loads data. This order is needed because loadData clicks a
 * tab and may post a request whose reply must reach mainHandler. Replies with code 207 are parsed
 * into parallel question, answer and topic lists, which either replace or extend the FeedAdapter
 * depending on the current page.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvovan.adapter.FeedAdapter;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.entity.AnswerParser;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.fragment.CommunityInformationFragment;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicInformationActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener {

	private TopicInfo topicInfo = null;

	private TextView titleView = null;

	/**
	 * One-based page number sent with each list request; page 1 replaces the adapter, and later
	 * pages append to it.
	 */
	private int page = 1;

	PullToRefreshLayout refreshLayout = null;
	private ListView listView = null;

	private FeedAdapter adapter = null;

	private FrameLayout container = null;

	private RadioGroup tabGroup = null;

	private BaseFragment fragment = null;

	/**
	 * Read from the intent. When true, only the information tab is shown and the question list is
	 * never requested.
	 */
	private boolean isInformation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_information);
		bindViews();
		bindListeners();
		createHandler();
		loadData();
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		// Tab changes only swap visibility between the question list and the fragment container;
		// they send no request.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_first:
					switchContent(true);
					break;
				case R.id.rb_second:
					switchContent(false);
					break;
				default:
					break;
				}
			}
		});
	}

	private void bindViews() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_q);
		listView = (ListView) findViewById(R.id.content_view_q);
		titleView = (TextView) findViewById(R.id.text_view_title);
		container = (FrameLayout) findViewById(R.id.container);
		tabGroup = (RadioGroup) findViewById(R.id.rbg_select);

	}

	private void loadData() {
		topicInfo = getIntent().getExtras().getParcelable(
				"text_entity");
		if (topicInfo != null) {
			titleView.setText(topicInfo.getTitle());
		}
		isInformation = getIntent().getExtras().getBoolean("isInformation");
		((RadioButton) tabGroup.findViewById(R.id.rb_first)).setText("社区问答");
		((RadioButton) tabGroup.findViewById(R.id.rb_second)).setText("相关资讯");

		// performClick fires the checked-change listener, so the matching switchContent runs here
		// too. In the information case the tab bar is hidden, so the user cannot switch to
		// questions.
		if (isInformation) {
			tabGroup.findViewById(R.id.rb_second).performClick();
			tabGroup.setVisibility(View.GONE);
		} else {
			tabGroup.findViewById(R.id.rb_first).performClick();
			loadQuestionList();
		}

	}

	@SuppressLint("HandlerLeak")
	private void createHandler() {
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 207:
					hideLoading();
					handleQuestionList(msg.obj);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void loadQuestionList() {
		showLoading();
		ApiRequest request = new ApiRequest(mainHandler);
		request.setRequestCode(207);
		request.setDataKey("get_tag_question_list");
		HashMap params = new HashMap();
		params.put("page", String.valueOf(page));
		// The topic id doubles as the tag; when it equals 留学申请, the tag 申请攻略 is sent instead.
		if ("留学申请".equals(topicInfo.getId())) {
			params.put("tag", "申请攻略");
		} else {
			params.put("tag", topicInfo.getId());
		}

		ApiClient.postAsync(getApplicationContext(),
				"https://api.studyapp.example/question/api/get_tag_question_list/", params, request);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_back:
			finish();
			break;
		}
	}

	private void switchContent(boolean isQuestion) {
		if (isQuestion) {
			refreshLayout.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else {
			refreshLayout.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			// The fragment is created once, on the first switch to the information tab. It is
			// added only if not yet attached, so later switches just show it again.
			if (fragment == null) {
				fragment = CommunityInformationFragment.newInstance(topicInfo
						.getTitle());
			}
			container.setVisibility(View.VISIBLE);
			if (!fragment.isAdded()) {
				android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.container, fragment);
				transaction.commit();
				fragment.onResume();
			}

		}
	}

	private void handleQuestionList(Object data) {

		ArrayList temp = CommonUtils.toArrayList(data);
		ArrayList<Answer> answers = new ArrayList<Answer>();
		ArrayList<Question> questions = new ArrayList<Question>();
		ArrayList<TextEntity> topics = new ArrayList<TextEntity>();
		TextEntity entity = new TextEntity();
		Answer answer = null;
		Question question = null;
		if (temp != null) {
			// Each row adds exactly one entry to each of the three lists, with null in answers
			// when the row has no answer_info. This keeps index i of questions, answers and topics
			// on the same row.
			for (HashMap row : (ArrayList<HashMap>) temp) {
				question = QuestionParser.parseQuestion(row);

				question.setUser(UserInfoParser.parseUserInfo(CommonUtils.getMap(row,
						"question_users")));
				questions.add(question);
				answer = null;
				HashMap answerInfo = null;
				if (CommonUtils.hasValue(row, "answer_info")) {
					answerInfo = CommonUtils.toHashMap(row
							.get("answer_info"));
					answer = AnswerParser.parseAnswer(answerInfo);
					if (CommonUtils.hasValue(answerInfo, "user_info")) {
						answer.setUser(UserInfoParser.parseUserInfo(CommonUtils
								.toHashMap(answerInfo.get("user_info"))));
					}
					answer.setAddTime(CommonUtils.getString(answerInfo,
							"add_time"));
				}
				answers.add(answer);
				entity = new TextEntity();
				entity.setId(CommonUtils.getString(row, "topic_id"));
				entity.setTitle(CommonUtils.getString(row, "topic_title"));
				topics.add(entity);
			}
		}
		// On page 1, an empty result hides the list and shows the no_data view. On later pages, an
		// empty result only shows the no_more toast and leaves the adapter unchanged.
		if (page == 1) {
			if (questions != null && questions.size() > 0) {
				adapter = new FeedAdapter(this, questions, answers, topics,
						true);
				listView.setAdapter(adapter);
				refreshLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.no_data).setVisibility(View.GONE);
			} else {
				refreshLayout.setVisibility(View.GONE);
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			}
		} else {
			if (temp != null && temp.size() != 0) {
				// Appending needs the adapter built by an earlier page 1 load that returned rows.
				Answer.appendAnswers(adapter.getAnswers(), answers);
				Question.appendQuestions(adapter.getQuestions(), questions);
				adapter.getTopics().addAll(topics);
				adapter.notifyDataSetChanged();
			} else {
				showToast(R.string.no_more);
			}
		}
		// Refresh is finished on every path, whether or not rows arrived.
		refreshLayout.refreshFinish(0);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		loadQuestionList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (adapter != null && adapter.getAnswers() != null) {
			// The next page is derived from the number of answers held, ten per page: 20 answers
			// give 20 / 10 + 1 = 3, while 25 give 25 / 10 + 2 = 4. With no adapter yet, the
			// current page is sent again.
			if (adapter.getAnswers().size() % 10 == 0) {
				page = adapter.getAnswers().size() / 10 + 1;
			} else {
				page = adapter.getAnswers().size() / 10 + 2;
			}
		}
		loadQuestionList();
	}

	/**
	 * Builds the intent with a TopicInfo whose id and title are both the tag. It starts from the
	 * first activity App keeps, which must exist.
	 */
	public static void launch(String tag, boolean isInformation) {

		Intent intent = new Intent((Context) App.getInstance().getActivities().get(0),
				TopicInformationActivity.class);
		intent.putExtra("text_entity", new TopicInfo(tag, tag));
		intent.putExtra("isInformation", isInformation);

		((BaseActivity) App.getInstance().getActivities().get(0)).startActivity(intent);

	}

}
