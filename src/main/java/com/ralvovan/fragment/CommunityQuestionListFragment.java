/*
 * Shows a paged feed of questions, each paired with an optional answer and a topic, with
 * pull-to-refresh and load-more. requestData posts the page number and saved interest choices
 * along with a handler and the shared params map; onDataLoaded later reads the "question_list"
 * entry of that same map, turns each row into a Question, an optional Answer and a TextEntity, and
 * either replaces the adapter for page 1 or appends to it for later pages. Refresh, initListeners
 * and onResume all reset to page 1, while onLoadMore derives the next page from how many answers
 * are loaded.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvovan.R;
import com.ralvovan.UserRequestActivity;
import com.ralvovan.adapter.FeedAdapter;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.AnswerParser;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunityQuestionListFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	
	PullToRefreshLayout refreshLayout = null;
	private ListView listView = null;
	private FeedAdapter adapter = null;

	/**
	 * Created once in requestData and passed to every ApiRequest; onDataLoaded reads the response
	 * rows out of it under the "question_list" key.
	 */
	private HashMap params = null;
	/**
	 * Page sent with the next request; 1 means the result replaces the list instead of extending
	 * it.
	 */
	private int page = 1;

	private View emptyView = null;
	private View questButton = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community_questionlist,
				null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		bindViews(view);
		setListeners(view);
		initHandler();
		
		requestData(true);
		showLoading();
	}

	private void setListeners(View view) {
		refreshLayout.setOnRefreshListener(this);
		questButton.setOnClickListener(this);
	}

	private void bindViews(View view) {
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		listView = (ListView) view.findViewById(R.id.content_view);
		emptyView = view.findViewById(R.id.no_data);
		questButton = view.findViewById(R.id.btn_quest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quest:
			openQuestionRequest();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new CommunityQuestionHandler(this);
	}

	final void onDataLoaded() {
		ArrayList<HashMap<String, Object>> questionList = CommonUtils
				.getArrayList(params, "question_list");

		// The three lists run in step by index: each question row adds exactly one entry to each,
		// and FeedAdapter receives them together.
		ArrayList<Answer> answerList = new ArrayList<Answer>();
		ArrayList<Question> questionList2 = new ArrayList<Question>();
		ArrayList<TextEntity> topicList = new ArrayList<TextEntity>();

		if (null != questionList && !questionList.isEmpty()) {
			for (HashMap<String, Object> question : questionList) {
				Question question2 = QuestionParser.parseQuestion(question);
				UserInfo userInfo = UserInfoParser.parseUserInfo(CommonUtils
						.getMap(question, "question_users"));
				question2.setUser(userInfo);
				questionList2.add(question2);

				Answer answer = null;
				HashMap<String, Object> ansMap = null;
				if (CommonUtils.hasValue(question,
						"answer_info")) {
					ansMap = CommonUtils
							.toHashMap(question
									.get("answer_info"));
					answer = AnswerParser
							.parseAnswer(ansMap);
					if (CommonUtils.hasValue(
							ansMap, "user_info")) {
						answer.setUser(UserInfoParser.parseUserInfo(CommonUtils
										.toHashMap(ansMap
												.get("user_info"))));
					}
				}
				// Added even when null because the row has no answer_info, so answers stay aligned
				// with their questions.
				answerList.add(answer);

				TextEntity topic = new TextEntity();
				topic.setId(CommonUtils.getString(
						question, "topic_id"));
				topic.setTitle(CommonUtils.getString(
						question, "topic_title"));
				topicList.add(topic);
			}
		}

		// Page 1 builds a fresh adapter or, with no rows, hides the list and shows the empty view;
		// later pages append to the existing adapter's lists, and an empty later page only shows
		// the no-more toast.
		if (page == 1) {
			if (null != questionList2 && questionList2.size() > 0) {
				adapter = new FeedAdapter(getActivity(), questionList2, answerList,
						topicList, false);
				listView.setAdapter(adapter);
				refreshLayout.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				refreshLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

		} else {
			if (questionList == null || questionList.size() == 0) {
				showToast(R.string.no_more);

			} else {
				Answer.appendAnswers(adapter.getAnswers(), answerList);
				Question.appendQuestions(adapter.getQuestions(),
						questionList2);
				adapter.getTopics().addAll(topicList);

				adapter.notifyDataSetChanged();
			}
		}
		// Runs on every path so the pull or load-more indicator is released even when nothing was
		// added.
		refreshLayout.refreshFinish(0);
	}
	
	private void requestData(boolean expireUseHistoryCache) {
		showLoading();
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		ApiRequest request = new ApiRequest(handler,
				params);
		request.setRequestCode(207);
		request.setDataKey("question_list");
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(page));
		map.put("identity", InterestTagDialog.loadTagType());
		map.put("interest_country",
				InterestTagDialog.loadCountryString());
		map.put("project",
				InterestTagDialog.loadProjectString());

		ApiClient
				.postAsync(
						getActivity().getApplicationContext(),
						"http://api.campusapp.example/question/api/question_list_to/",
						map,
						request
						);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout view) {
		page = 1;
		requestData(false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		// Next page follows from the number of loaded answers, ten per page
		if (adapter != null && adapter.getAnswers() != null) {
			// Example: 20 loaded answers leave an offset of 0, so page becomes 20 / 10 + 1 = 3.
			// With no adapter yet, page keeps its previous value.
			int offset = adapter.getAnswers().size() % 10;
			page = offset == 0 ? (adapter.getAnswers().size() / 10 + 1)
					: (adapter.getAnswers().size() / 10 + 2);
		}
		requestData(false);
	}
	
	private void openQuestionRequest() {
		UserRequestActivity.openRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initListeners() {
		page = 1;
		requestData(false);
	}

	@Override
	public void onResume() {
		// CommunityFragment calls onResume directly right after committing the add, which runs
		// later, so the view may not be bound yet; the null check skips the request until listView
		// exists.
		if (null != listView) {
			page = 1;
			requestData(false);
		}
		super.onResume();
	}

}
