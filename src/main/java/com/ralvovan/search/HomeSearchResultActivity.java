/*
 * Shows one results page for a search keyword, grouping matches into topic, user, question,
 * counselor and news sections. The keyword, hint, enabled section flags and page size arrive as
 * intent extras, and loadIntentData must run before the views and requests that read them.
 * loadData sends one asynchronous request per enabled group, and each request carries mainHandler
 * so the response comes back to this activity. handleSearchResult, handleAdvisorResult and
 * handleNewsResult each fill one or more lists, set the matching adapter and show or hide the
 * section. Row taps open detail screens, and the "more" links and the search box open other search
 * screens.
 */
package com.ralvovan.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.TopicActivity;
import com.ralvovan.adapter.QuestionSearchAdapter;
import com.ralvovan.adapter.TeacherAdapter;
import com.ralvovan.adapter.SearchTopicAdapter;
import com.ralvovan.adapter.CounselorSearchAdapter;
import com.ralvovan.adapter.InformationAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.counselor.SearchCounselorActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.entity.NewsInfo;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.successcase.AdmissionCaseSection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list fields hold the parsed entities for each section, and a row position in a ListView is
 * used as the index into the list that backs its adapter.
 */
public class HomeSearchResultActivity extends BaseActivity {
	private View noDataView = null;
	private TextView searchView = null;
	private ListView questionListView = null;
	private QuestionSearchAdapter questionAdapter = null;
	private ArrayList questions = new ArrayList();

	private ListView userListView = null;
	private TeacherAdapter teacherAdapter = null;
	private ArrayList users = new ArrayList();

	private ListView counselorListView = null;
	private CounselorSearchAdapter counselorAdapter = null;
	private ArrayList counselors = new ArrayList();

	private ListView topicListView = null;
	private SearchTopicAdapter topicAdapter = null;
	private ArrayList topics = new ArrayList();

	private ListView newsListView = null;
	private InformationAdapter newsAdapter = null;

	private HashMap searchResponse = null;
	private HashMap advisorResponse;
	private String keyword = null;
	/**
	 * One flag per search group, indexed by the HomeSearchInputActivity TYPE_ constants; by
	 * default all six are enabled unless the "types" extra replaces the array.
	 */
	private boolean[] values = new boolean[]{true, true, true, true, true, true};
	/**
	 * Sent as the "limit" of every request, so each section shows at most this many rows unless
	 * the server returns more; it defaults to 2.
	 */
	private int pageSize = 2;
	private String hint = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initViews because initViews copies keyword into the search box.
		loadIntentData();
		setContentView(R.layout.activity_home_search_result);

		initViews();// 初始化视图
		bindListeners();// 绑定监听器
		// Must run before loadData, because each request captures mainHandler at the moment it is
		// built.
		initHandler();

		loadData();
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		questionListView.setOnItemClickListener(this);// 问题的点击事件
		topicListView.setOnItemClickListener(this);//话题的点击事件
		userListView.setOnItemClickListener(this);
		counselorListView.setOnItemClickListener(this);
		newsListView.setOnItemClickListener(this);

		searchView.setOnClickListener(this);

		findViewById(R.id.view_back).setOnClickListener(this);
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {
		// The search box shows the current keyword; tapping it goes back to the input screen
		// rather than editing here.
		searchView = (TextView) findViewById(R.id.input_search);
		searchView.setText(keyword);
		questionListView = (ListView) findViewById(R.id.search_question_view);
		counselorListView = (ListView) findViewById(R.id.search_counselor_view);
		userListView = (ListView) findViewById(R.id.search_user_view);
		topicListView = (ListView) findViewById(R.id.search_topic_view);
		newsListView = (ListView) findViewById(R.id.search_news_view);
		noDataView = findViewById(R.id.no_data);
	}

	/**
	 * Each field keeps its default unless the extras contain that exact key, so a caller can
	 * override any subset.
	 */
	private void loadIntentData() {
		Bundle args = getIntent().getExtras();
		if (args != null) {
			if (args.containsKey("hint")) {
				hint = args.getString("hint");
			}
			if (args.containsKey("types")) {
				values = args.getBooleanArray("types");
			}
			if (args.containsKey("pageSize")) {
				pageSize = args.getInt("pageSize");
			}
			if (args.containsKey("keyword")) {
				keyword = args.getString("keyword");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new SearchResultHandler(this);
	}

	/**
	 * Reads search_result.data from the reused response map and sorts each entry by its "type"
	 * into topics, questions or users, skipping null entries and entries without a type. Types
	 * whose flag is off are dropped here even if the server returned them. If "data" is missing,
	 * nothing is cleared or redrawn.
	 */
	protected void handleSearchResult() {
		boolean hasData = false;
		HashMap response;
		ArrayList items;

		HashMap object = CommonUtils.getMap(searchResponse, "search_result");
		items = CommonUtils.getArrayList(object, "data");
		if (items != null) {
			// 过滤数据。
			topics.clear();
			questions.clear();
			users.clear();
			HashMap map = null;
			for (Object o : items) {
				if (o == null) continue;
				map = (HashMap) o;
				if (!CommonUtils.hasValue(map, "type")) {
					continue;
				}
				String type = CommonUtils.getString(map, "type");
				// Example: with all flags true and data holding one "topics" entry and one
				// "questions" entry, topics and questions each get one item and users stays empty,
				// so the user section is hidden and the no-data view is hidden.
				if ("topics".equals(type) && values[HomeSearchInputActivity.TYPE_TOPIC]) {
					TopicInfo topic = new TopicInfo();
					topic.setTitle(CommonUtils.getString(map, "name"));
					response = CommonUtils.getMap(map, "detail");
					topic.setId(CommonUtils.getString(response, "topic_id"));
					topic.setPicUrl(CommonUtils.getString(response, "topic_pic"));
					topic.setCount(CommonUtils.getString(response, "discuss_count"));
					topic.setFocusCount(CommonUtils.getString(response, "focus_count"));
					topics.add(topic);
				} else if ("questions".equals(type) && values[HomeSearchInputActivity.TYPE_QUESTION]) {
					Question question = new Question();
					question.setTitle(CommonUtils.getString(map, "name"));
					response = CommonUtils.getMap(map, "detail");
					question.setAnswerCount(CommonUtils.getString(response, "answer_count"));
					question.setFocusCount(CommonUtils.getString(response, "focus_count"));
					// The question id is read from the entry's top-level "search_id", while topic
					// ids come from topic_id inside "detail".
					question.setId(CommonUtils.getString(map, "search_id"));
					questions.add(question);
				} else if ("users".equals(type) && values[HomeSearchInputActivity.TYPE_USER]) {
					UserInfo user = new UserInfo();
					user.setUserId(CommonUtils.getString(map, "uid"));
					user.setDisplayName(CommonUtils.getString(map, "name"));
					user.setVerified(CommonUtils.getString(map, "follow_status"));

					response = CommonUtils.getMap(map, "detail");
					user.setAvatarUrl(CommonUtils.getString(response, "avatar_file"));
					user.setFansCount(CommonUtils.getString(response, "fans_count"));
					user.setViewsCount(CommonUtils.getString(response, "views_count"));
					user.setAgreeCount(CommonUtils.getString(response, "agree_count"));
					user.setAnswerCount(CommonUtils.getString(response, "answer_count"));
					user.setUserType(CommonUtils.getString(response, "user_type"));
					users.add(user);
				}
			}

			// Each section gets a new adapter on every response, and its "more" link is only wired
			// once the section has rows.
			if (topics != null && !topics.isEmpty()) {
				hasData = true;
				findViewById(R.id.view_topic).setVisibility(View.VISIBLE);
				topicAdapter = new SearchTopicAdapter(topics);
				topicListView.setAdapter(topicAdapter);
				findViewById(R.id.topic_more).setOnClickListener(this);
			} else {
				findViewById(R.id.view_topic).setVisibility(View.GONE);
			}

			if (users != null && !users.isEmpty()) {
				hasData = true;
				findViewById(R.id.view_student).setVisibility(View.VISIBLE);
				teacherAdapter = new TeacherAdapter(users);
				userListView.setAdapter(teacherAdapter);
				findViewById(R.id.student_more).setOnClickListener(this);
			} else {
				findViewById(R.id.view_student).setVisibility(View.GONE);
			}

			if (questions != null && !questions.isEmpty()) {
				hasData = true;
				findViewById(R.id.view_question).setVisibility(View.VISIBLE);
				questionAdapter = new QuestionSearchAdapter(questions);
				questionListView.setAdapter(questionAdapter);
				findViewById(R.id.question_more).setOnClickListener(this);
			} else {
				findViewById(R.id.view_question).setVisibility(View.GONE);
			}

			// hasData covers only topics, users and questions; the counselor and news sections set
			// their own visibility separately.
			if (hasData) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Digs advisor_list.advisor_info_list out of the response; if either level is missing, items
	 * stays null and the parse result decides whether the counselor section shows.
	 */
	protected void handleAdvisorResult() {
		ArrayList items = null;
		if (CommonUtils.hasValue(advisorResponse, "advisor_list")) {
			HashMap map = CommonUtils.toHashMap(advisorResponse.get("advisor_list"));
			if (CommonUtils.hasValue(map, "advisor_info_list")) {
				items = CommonUtils.toArrayList(map.get("advisor_info_list"));
			}
		}
		counselors = SearchCounselorActivity.parseAdvisors(items);
		if (counselors != null && !counselors.isEmpty()) {
			findViewById(R.id.view_counselor).setVisibility(View.VISIBLE);
			counselorAdapter = new CounselorSearchAdapter(counselors);
			counselorListView.setAdapter(counselorAdapter);
			findViewById(R.id.counselor_more).setOnClickListener(this);
		} else {
			findViewById(R.id.view_counselor).setVisibility(View.GONE);
		}
	}

	/**
	 * The response object is converted to a list, and the section is hidden when that list is null
	 * or empty; otherwise the raw entries are parsed into news items, which live only inside the
	 * adapter.
	 */
	public void handleNewsResult(Object object) {
		ArrayList items = new ArrayList();
		items = CommonUtils.toArrayList(object);
		if (items != null && items.size() > 0) {
			findViewById(R.id.view_news).setVisibility(View.VISIBLE);
			items = NewsInfo.parseNewsList(items);
			newsAdapter = new InformationAdapter(items, false);
			newsListView.setAdapter(newsAdapter);
			findViewById(R.id.news_more).setOnClickListener(this);
		} else {
			findViewById(R.id.view_news).setVisibility(View.GONE);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.input_search:
				// Passes hint, flags and page size back so the input screen opens with the same
				// search settings.
				HomeSearchInputActivity.start(this, hint, values, pageSize);// 跳转到搜索输入页面
				break;
			case R.id.view_back:
				finish();
				break;
			// Any other clicked id, including each section's "more" link, is passed on as the key
			// that tells the more-results screen which group to show.
			default:
				openSearchMore(v.getId());
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView view, View view1, int pos, long id) {
		// Each branch finds the tapped row by its position in the list that backs that ListView's
		// adapter.
		if (view.equals(questionListView)) {
			QuestionDetailActivity.start(this, (Question) questions.get(pos), null);
		} else if (view.equals(topicListView)) {
			// The topic screen receives a fresh TopicInfo carrying only the id and title, not the
			// counts or picture.
			TopicInfo topic = new TopicInfo();
			topic.setId(((TopicInfo) topics.get(pos)).getId());
			topic.setTitle(((TopicInfo) topics.get(pos)).getTitle());
			Intent intent = new Intent(this, TopicActivity.class);
			intent.putExtra("text_entity", topic);
			startActivity(intent);
		} else if (view.equals(userListView)) {
			UserProfileNavigator.openUserInfo(this, (UserInfo) users.get(pos));
		} else if (view.equals(counselorListView)) {
			UserProfileNavigator.openUserInfo(this, (UserInfo) counselors.get(pos));
		} else if (view.equals(newsListView)) {
			// News rows are read from the adapter's items, because the parsed news list is not
			// kept in a field.
			BrowserShareActivity.start(((NewsInfo) newsAdapter.getItems().get(pos)).getTitle(),
					((NewsInfo) newsAdapter.getItems().get(pos)).getLink(), true);
		}
	}

	/**
	 * The loading indicator is shown once here, before any request goes out.
	 */
	private void loadData() {
		showLoading();
		if (values[HomeSearchInputActivity.TYPE_CASE]) {
			new AdmissionCaseSection(this, 2, keyword).load();
		}
		if (values[HomeSearchInputActivity.TYPE_ADVISOR]) {
			requestAdvisors();
		}
		if (values[HomeSearchInputActivity.TYPE_RECOMMEND]) {
			requestRecommend();
		}
		// Questions, topics and users share one search endpoint, so a single request goes out if
		// any of those three flags is on.
		if (values[HomeSearchInputActivity.TYPE_QUESTION] || values[HomeSearchInputActivity.TYPE_TOPIC] || values[HomeSearchInputActivity.TYPE_USER]) {
			requestSearch();
		}
	}

	private void requestSearch() {
		// The same map is reused across calls and handed to the request, and it is the map
		// handleSearchResult later reads.
		if (searchResponse == null) {
			searchResponse = new HashMap();
		}
		ApiRequest request = new ApiRequest(mainHandler, searchResponse);
		request.setRequestCode(220);
		HashMap data = new HashMap();
		data.put("q", keyword);
		data.put("limit", String.valueOf(pageSize));
		ApiClient.postAsync(getApplicationContext(), "http://api.service.example/search/api/search/", data, request);
	}

	private void requestAdvisors() {
		if (advisorResponse == null) {
			advisorResponse = new HashMap();
		}
		ApiRequest request = new ApiRequest(mainHandler, advisorResponse);
		request.setRequestCode(216);
		HashMap data = new HashMap();
		// user_name is sent only for a non-empty keyword, so an empty keyword asks for advisors
		// without a name filter.
		if (keyword.length() > 0) {
			data.put("user_name", keyword);
		}
		// The page size is sent under both page_size and limit.
		data.put("page_size", String.valueOf(pageSize));
		data.put("limit", String.valueOf(pageSize));
		ApiClient.postAsync(getApplicationContext(), "http://api.service.example/consultant/api/advisor_list/", data, request);
	}

	/**
	 * Unlike the other requests, no response map is supplied; the request is tagged with the
	 * "recommend" data key.
	 */
	private void requestRecommend() {
		ApiRequest req = new ApiRequest(mainHandler);
		req.setRequestCode(264);
		req.setDataKey("recommend");
		HashMap data = new HashMap();
		data.put("limit", String.valueOf(pageSize));
		data.put("title_tag", keyword);
		ApiClient.postAsync(getApplicationContext(), "http://api.service.example/home/api/get_recommend/", data, req);
	}

	/**
	 * Forwards the clicked view's id together with the keyword.
	 */
	private void openSearchMore(int key) {
		HomeSearchResultMoreActivity.start(this, key, keyword);
	}

	/**
	 * Packs the extras under the same keys loadIntentData reads, so the two must stay in step.
	 */
	public static void start(Activity context, String hint, boolean[] values, int pageSize, String keyword) {
		Intent i = new Intent(context, HomeSearchResultActivity.class);
		i.putExtra("hint", hint);
		i.putExtra("types", values);
		i.putExtra("pageSize", pageSize);
		i.putExtra("keyword", keyword);
		context.startActivity(i);
	}
}
