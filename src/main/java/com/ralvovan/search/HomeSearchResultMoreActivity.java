/*
 * Shows a paged list of one kind of home-search result (topics, users, questions, advisors or
 * news), chosen by the view id passed as the "type" extra. loadData sends one of three
 * asynchronous requests, all with 10 rows per page, and hands each one mainHandler.
 * handleSearchResult, handleAdvisorResult and handleNewsResult turn the response into list rows.
 * They share pageIndex and adapter: page 1 builds a new adapter, while a later page first trims
 * the last partial page and then appends. onRefresh and onLoadMore only set pageIndex and call
 * loadData again.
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
import com.ralvovan.adapter.CounselorSearchAdapter;
import com.ralvovan.adapter.InformationAdapter;
import com.ralvovan.adapter.QuestionSearchAdapter;
import com.ralvovan.adapter.SearchTopicAdapter;
import com.ralvovan.adapter.TeacherAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.counselor.SearchCounselorActivity;
import com.ralvovan.entity.NewsInfo;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HomeSearchResultMoreActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * Holds one of the R.id.*_more view ids given to start; every switch in the class branches on
	 * it, and an id that matches no case makes loadData send nothing.
	 */
	private int searchType = 0;
	/**
	 * One-based page number sent with each request; the result handlers treat 1 as "replace the
	 * list" and any higher value as "append to it".
	 */
	private int pageIndex = 1;

	PullToRefreshLayout refreshLayout = null;
	private ListView listView = null;
	private PullLayoutAdapter adapter = null;
	/**
	 * Response map given to ApiRequest for search requests; it is created once and then reused, so
	 * each search response is read from this same map.
	 */
	private HashMap searchResult = null;
	/**
	 * Plays the same role as searchResult, but for advisor-list requests.
	 */
	private HashMap advisorData;
	private String keyword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_layout);

		((TextView) findViewById(R.id.text_view_title)).setText(R.string.more);
		// The extras must be present; start is the helper that puts both "type" and "keyword" into
		// the intent.
		searchType = getIntent().getExtras().getInt("type");
		keyword = getIntent().getExtras().getString("keyword");

		// Views are looked up before listeners are attached to them, and the handler exists before
		// loadData gives mainHandler to the first request.
		initViews();
		bindListeners();
		initHandler();
		loadData();
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	public void initViews() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.content_view);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new SearchResultMoreHandler(this);
	}

	/**
	 * Reads search_result.data and turns each entry into a TopicInfo, Question or UserInfo
	 * according to its "type"; entries with no type, or with a type other than these three, are
	 * skipped. All three lists are filled, but only the one matching searchType is shown.
	 */
	protected void handleSearchResult() {
		HashMap searchResultMap = CommonUtils.getMap(searchResult, "search_result");
		ArrayList dataList = CommonUtils.getArrayList(searchResultMap,
				"data");

		ArrayList topicList = new ArrayList();
		ArrayList teacherList = new ArrayList();
		ArrayList questionList = new ArrayList();

		if (dataList != null) {
			Iterator iterator = dataList.iterator();
			while (iterator.hasNext()) {
				HashMap temp = (HashMap) iterator.next();
				if (temp != null && CommonUtils.hasValue(temp, "type")) {
					String type = CommonUtils.getString(temp, "type");
					if ("topics".equals(type)) {
						TopicInfo topic = new TopicInfo();
						topic.setTitle(CommonUtils.getString(temp, "name"));
						HashMap detailMap = CommonUtils.getMap(temp, "detail");
						topic.setId(CommonUtils.getString(detailMap, "topic_id"));
						topic.setPicUrl(CommonUtils.getString(detailMap, "topic_pic"));
						topic.setCount(CommonUtils.getString(detailMap, "discuss_count"));
						topic.setFocusCount(CommonUtils.getString(detailMap, "focus_count"));
						topicList.add(topic);
					} else if ("questions".equals(type)) {
						Question q = new Question();
						q.setTitle(CommonUtils.getString(temp, "name"));
						HashMap detailMap = CommonUtils.getMap(temp, "detail");
						q.setAnswerCount(CommonUtils.getString(detailMap, "answer_count"));
						q.setFocusCount(CommonUtils.getString(detailMap, "focus_count"));
						// A question's id comes from the entry's own search_id, not from its
						// detail map.
						q.setId(CommonUtils.getString(temp, "search_id"));
						questionList.add(q);
					} else if ("users".equals(type)) {
						UserInfo teacher = new UserInfo();
						teacher.setUserId(CommonUtils.getString(temp, "uid"));
						teacher.setDisplayName(CommonUtils.getString(temp, "name"));
						teacher.setVerified(CommonUtils.getString(temp, "follow_status"));
						// 数据细节
						HashMap detailMap = CommonUtils.getMap(temp, "detail");
						teacher.setAvatarUrl(CommonUtils.getString(detailMap,
								"avatar_file"));
						teacher.setFansCount(CommonUtils.getString(detailMap, "fans_count"));
						teacher.setViewsCount(CommonUtils.getString(detailMap,
								"views_count"));
						teacher.setAgreeCount(CommonUtils.getString(detailMap, "agree_count"));
						teacher.setAnswerCount(CommonUtils.getString(detailMap,
								"answer_count"));
						teacher.setUserType(CommonUtils.getString(detailMap,
								"user_type"));
						teacherList.add(teacher);
					}
				}
			}

			// On page 1 a new adapter replaces whatever was showing, so a pull-to-refresh drops
			// the earlier rows.
			if (pageIndex == 1) {
				switch (searchType) {
				case R.id.topic_more:
					adapter = new SearchTopicAdapter(topicList);
					break;
				case R.id.student_more:
					adapter =  new TeacherAdapter(teacherList);
					break;
				case R.id.question_more:
					adapter = new QuestionSearchAdapter(questionList);
					break;
				}
				listView.setAdapter(adapter);

			} else {
				// 去掉上一页不足10条的部分, 再追加本页数据
				int offset = adapter.getCount() % 10;
				int size = questionList.size() + topicList.size() + teacherList.size();
				// The size counts all three lists, not only the one shown. If it does not exceed
				// the partial tail (for example 25 rows loaded and 5 returned), nothing is removed
				// and the method returns after the no-more toast.
				if (size > offset) {
					for (int i = offset; i > 0; i--) {
						int temp = adapter.getCount();
						adapter.getItems().remove(temp - 1);
					}
				} else {
					showToast(R.string.no_more);
					return;
				}
				switch (searchType) {
				case R.id.topic_more:
					SearchTopicAdapter stAdapter = (SearchTopicAdapter) adapter;
					stAdapter.getItems().addAll(topicList);
					break;
				case R.id.student_more:
					TeacherAdapter tAdapter = (TeacherAdapter) adapter;
					tAdapter.getItems().addAll(teacherList);
					break;
				case R.id.question_more:
					QuestionSearchAdapter qAdapter = (QuestionSearchAdapter) adapter;
					qAdapter.getItems().addAll(questionList);
					break;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Advisors are read from advisor_list.advisor_info_list, and consultants stays null if either
	 * level is missing. If the parsed list is null or empty, the adapter and the list are left as
	 * they were.
	 */
	protected void handleAdvisorResult() {
		ArrayList list = new ArrayList();
		ArrayList consultants = null;
		if (CommonUtils.hasValue(advisorData, "advisor_list")) {
			HashMap advisorMap = CommonUtils.toHashMap(advisorData
					.get("advisor_list"));
			if (CommonUtils.hasValue(advisorMap, "advisor_info_list")) {
				consultants = CommonUtils.toArrayList(advisorMap
						.get("advisor_info_list"));
			}
		}
		ArrayList advisorList = SearchCounselorActivity.parseAdvisors(consultants);
		if (advisorList != null && !advisorList.isEmpty()) {
			if (pageIndex == 1) {
				adapter = new CounselorSearchAdapter(advisorList);
				listView.setAdapter(adapter);
			} else {
				int offset = adapter.getCount() % 10;
				// Trims the tail the same way as the search handler. Here, though,
				// notifyDataSetChanged still runs after the no-more toast.
				if (advisorList.size() > offset) {
					for (int i = offset; i > 0; i--) {
						int temp = adapter.getCount();
						adapter.getItems().remove(temp - 1);
					}

					CounselorSearchAdapter cAdapter = (CounselorSearchAdapter) adapter;
					cAdapter.getItems().addAll(advisorList);
				} else {
					showToast(R.string.no_more);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The news list arrives as the data argument instead of from a field. When it is null or
	 * empty, the view_news section is hidden and the adapter is left as it was.
	 */
	public void handleNewsResult(Object data) {
		ArrayList list = new ArrayList();
		ArrayList nodeList = CommonUtils.toArrayList(data);
		if (nodeList != null && nodeList.size() > 0) {
			list = NewsInfo.parseNewsList(nodeList);
		} else {
			findViewById(R.id.view_news).setVisibility(View.GONE);
		}
		if (list != null && !list.isEmpty()) {
			if (pageIndex == 1) {
				adapter = new InformationAdapter(list, false);
				listView.setAdapter(adapter);
			} else {
				int offset = adapter.getCount() % 10;
				if (list.size() > offset) {
					for (int i = offset; i > 0; i--) {
						int temp = adapter.getCount();
						adapter.getItems().remove(temp - 1);
					}

					InformationAdapter cAdapter = (InformationAdapter) adapter;
					cAdapter.getItems().addAll(list);
				} else {
					showToast(R.string.no_more);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
		case R.id.input_search:
			// 返回到搜索
			startActivity(new Intent(this, HomeSearchInputActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the tapped position back into the adapter's items. Each cast assumes that the adapter
	 * was built for the same searchType.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = null;
		switch (searchType) {
		case R.id.topic_more:
			intent = new Intent(this, TopicActivity.class);
			TopicInfo info = (TopicInfo) adapter.getItems().get(position);
			intent.putExtra("text_entity", info);
			startActivity(intent);
			break;
		case R.id.student_more:
			UserProfileNavigator.openUserInfo(this, (UserInfo) adapter.getItems().get(position));
			break;
		case R.id.counselor_more:
			UserProfileNavigator.openUserInfo(this, (UserInfo) adapter.getItems().get(position));
			break;
		case R.id.question_more:
			QuestionDetailActivity.start(this, (Question) adapter.getItems().get(position),
					null);
			break;
		case R.id.news_more:
			// Opens a news row's title and link in BrowserShareActivity.
			BrowserShareActivity.start(((NewsInfo) adapter.getItems().get(position)).getTitle(),
					((NewsInfo) adapter.getItems().get(position)).getLink(), true);
			break;
		}
	}

	/**
	 * showLoading is called before the dispatch, even for a type that matches no case.
	 */
	private void loadData() {
		showLoading();
		switch (searchType) {
		case R.id.topic_more:
		case R.id.student_more:
		case R.id.question_more:
			requestSearch();
			break;
		case R.id.counselor_more: // 顾问
			requestAdvisors();
			break;
		case R.id.news_more:
			requestRecommend();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the keyword, the current page, a limit of 10 and a type string taken from searchType.
	 * These type strings must match the ones handleSearchResult checks for.
	 */
	private void requestSearch() {
		if (searchResult == null) {
			searchResult = new HashMap();
		}
		ApiRequest apiRequest = new ApiRequest(mainHandler, searchResult);
		apiRequest.setRequestCode(220);
		HashMap map = new HashMap();
		map.put("q", keyword);
		map.put("page", String.valueOf(pageIndex));
		map.put("limit", "10");

		String type = null;
		switch (searchType) {
		case R.id.topic_more:
			type = "topics";
			break;
		case R.id.student_more:
			type = "users";
			break;
		case R.id.question_more:
			type = "questions";
			break;
		}
		map.put("type", type);
		ApiClient.postAsync(getApplicationContext(),
				"http://api.app.example/search/api/search/", map, apiRequest);
	}

	private void requestAdvisors() {
		if (advisorData == null) {
			advisorData = new HashMap();
		}
		ApiRequest apiRequest = new ApiRequest(mainHandler, advisorData);
		apiRequest.setRequestCode(216);
		HashMap map = new HashMap();
		// user_name is sent only for a non-empty keyword, so an empty keyword asks for the advisor
		// list without that filter.
		if (keyword.length() > 0) {
			map.put("user_name", keyword);
		}
		map.put("page", String.valueOf(pageIndex));
		// Both page_size and limit are 10, which matches the page size that onLoadMore and the
		// tail trimming depend on.
		map.put("page_size", "10");
		map.put("limit", "10");
		ApiClient.postAsync(getApplicationContext(),
				"http://api.app.example/consultant/api/advisor_list/", map, apiRequest);
	}

	private void requestRecommend() {
		// This request gets no response map; instead the ApiRequest is told to use the "recommend"
		// key.
		ApiRequest apiRequest = new ApiRequest(mainHandler);
		apiRequest.setRequestCode(264);
		apiRequest.setDataKey("recommend");
		HashMap params = new HashMap();
		params.put("page", String.valueOf(pageIndex));
		params.put("limit", "10");
		params.put("title_tag", keyword);
		ApiClient.postAsync(getApplicationContext(),
				"http://api.app.example/home/api/get_recommend/", params, apiRequest);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Going back to page 1 makes the handlers build a new adapter instead of appending.
		pageIndex = 1;
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (adapter != null && adapter.getItems() != null
				&& adapter.getItems().size() > 0) {
			// Computes the next page from the row count. For example, 25 rows give 25/10+1 = 3,
			// and 30 rows give page 4. A partial last page is therefore requested again and then
			// trimmed by the handlers.
			pageIndex = adapter.getItems().size() / 10 + 1;
		} else {
			pageIndex = 1;
		}
		loadData();
	}

	/**
	 * type should be one of the R.id.*_more ids that the switches here handle.
	 */
	public static void start(Activity context, int type, String keyword) {
		Intent intent = new Intent(context, HomeSearchResultMoreActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("keyword", keyword);
		context.startActivity(intent);
	}
}
