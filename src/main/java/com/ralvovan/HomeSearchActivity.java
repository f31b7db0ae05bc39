/*
 * Runs a search screen that swaps between a saved-keyword history panel and a results panel. A
 * typed or shortcut keyword reaches doSearch, which posts an asynchronous request whose response
 * fills the shared searchResult map for the handler. parseResult then splits that response into
 * topic, question and user lists, binds a fresh adapter to each list and selects the "all" tab.
 * History is kept as one comma-joined string under a session key; showHistory reads it and
 * saveHistory writes it. Whether tapping the input or going back returns to results depends on
 * isSearching and on which panel is visible.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.adapter.QuestionSearchAdapter;
import com.ralvovan.adapter.SearchTopicAdapter;
import com.ralvovan.adapter.TeacherAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.common.UserProfileDialog;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页搜索界面
 *
 */
public class HomeSearchActivity extends BaseActivity {

	
	// 标签
	private TextView searchByAll = null;
	private TextView searchByQuestion = null;
	private TextView searchByTopic = null;
	private TextView searchByPerson = null;
	
	private ListView questionListView = null;
	private ListView userListView = null;
	private ListView topicListView = null;
	// 搜索输入框
	EditText inputSearch = null;
	private View btnCancel;

	// 适配器
	private TeacherAdapter userAdapter = null;
	private QuestionSearchAdapter questionAdapter = null;
	private SearchTopicAdapter topicAdapter = null;
	// 搜索结果列表
	private ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
	private ArrayList<Question> questionList = new ArrayList<Question>();
	private ArrayList<TopicInfo> topicList = new ArrayList<TopicInfo>();

 	// 返回结果
 	private HashMap searchResult = null;

 
	/**
	 * Only one of these two layouts is visible at a time: showResult shows the results layout and
	 * showHistory shows the keyword layout.
	 */
	private View dataResultLayout = null;
	private View displayKeyWordLayout = null;
	private ListView historyListView = null;
 	private View clearHistoryBtn = null;
 	private View clearLayout = null;
	// 暂时无数据
 	private View noDataView = null;
 	// 历史关键词
 	ArrayList historyKeywords = null;
 	// 是否已进行过搜索
 	boolean isSearching = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search);

		// initViews must run before bindListeners, because the listeners are attached to the view
		// fields it fills.
		initViews();
		bindListeners();
		// The handler has to exist before any doSearch call, since every request is built around
		// it.
		initHandler();
		// 显示搜索历史
 		showHistory();
	}
	
	private void bindListeners() {
		// 标签绑定
		searchByAll.setOnClickListener(this);
		searchByQuestion.setOnClickListener(this);
		searchByTopic.setOnClickListener(this);
		searchByPerson.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		questionListView.setOnItemClickListener(this);
		topicListView.setOnItemClickListener(this);
		userListView.setOnItemClickListener(this);
		// History taps, editor actions and focus changes each go to their own listener object,
		// which receives this activity. All other taps go to onClick.
		historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
		findViewById(R.id.view_back).setOnClickListener(this);
		inputSearch.setOnEditorActionListener(new EditorActionListener(this));
		inputSearch.setOnFocusChangeListener(new FocusChangeListener(this));
		inputSearch.setOnClickListener(this);
		findViewById(R.id.hot_topic).setOnClickListener(this);
		findViewById(R.id.school_rank).setOnClickListener(this);
		findViewById(R.id.find_counselor).setOnClickListener(this);
		clearHistoryBtn.setOnClickListener(this);
	}

	public void initViews() {
		btnCancel = findViewById(R.id.btn_cancel); 
		
		// 标签搜索区域
		searchByAll = (TextView) findViewById(R.id.search_by_all);
		searchByQuestion = (TextView) findViewById(R.id.search_by_question);
		searchByTopic = (TextView) findViewById(R.id.search_by_topic);
		searchByPerson = (TextView) findViewById(R.id.search_by_person);
		// 问题列表
		questionListView = (ListView) findViewById(R.id.search_question_view);
		userListView = (ListView) findViewById(R.id.search_user_view);
		topicListView = (ListView) findViewById(R.id.search_topic_view);

		inputSearch = (EditText) findViewById(R.id.input_search);
		setFocusedEditText(inputSearch);
		dataResultLayout = findViewById(R.id.data_result_layout);
		displayKeyWordLayout = findViewById(R.id.display_key_word_layout);
		clearHistoryBtn = findViewById(R.id.clear_history_btn);
		historyListView = (ListView) findViewById(R.id.history_list_view);
		// 清除历史区域
		clearLayout = findViewById(R.id.clear_layout);
		// 缺省页面
		noDataView = findViewById(R.id.no_data);

	}

	/**
	 * Reloads the in-memory list from the session cache on every call. For example, a cache of
	 * "a,b" gives two rows and shows the clear bar, while a null cache gives no rows and hides it.
	 * Keywords added by addHistory but never saved are dropped here.
	 */
	final void showHistory() {
		dataResultLayout.setVisibility(View.GONE);
		displayKeyWordLayout.setVisibility(View.VISIBLE);
		String cache = UserSession.getString("search_key_word_cache");
		// 搜索历史缓存
 		if (historyKeywords == null) {
			historyKeywords = new ArrayList();
		}
		// Clearing first means repeated calls replace the rows instead of appending duplicates.
		historyKeywords.clear();
		if (cache != null) {
			// Splits on commas, which matches the format saveHistory writes.
			String[] keys = cache.split(",");
			for (String key : keys) {
				historyKeywords.add(key);
			}
		}
 		if (historyKeywords.size() == 0) {
			clearLayout.setVisibility(View.GONE);
		} else {
			clearLayout.setVisibility(View.VISIBLE);
		}
		historyListView.setAdapter(new ArrayAdapter(this, R.layout.history_list_item, R.id.history_list_item_text_view,
				historyKeywords));
	}

	/**
	 * Shows the results panel and hides the keyboard.
	 */
	final void showResult() {
		dataResultLayout.setVisibility(View.VISIBLE);
		displayKeyWordLayout.setVisibility(View.GONE);
		hideKeyboard(inputSearch);
	}

	// 搜索处理器
	@SuppressLint("HandlerLeak")
	private void initHandler() {

		// Assigns the inherited handler; doSearch hands it to each request.
		handler = new SearchHandler(this);
	}

	// 处理搜索结果

	@SuppressWarnings("unchecked")
	protected void parseResult() {
		// Reads searchResult["search_result"]["data"], a single list whose entries carry a type of
		// "topics", "questions" or "users". Entries that are null, have no type, or have any other
		// type are skipped.
		Object dataObj = CommonUtils.getValue(searchResult, "search_result");
		HashMap hashMap = CommonUtils.toHashMap(dataObj);
		// 拿到整个Data对象。
		Object arrayObj = CommonUtils.getValue(hashMap, "data");
		// 所有结果在同一个List中，按type区分
		ArrayList dataList = CommonUtils.toArrayList(arrayObj);
		// If the data list is null, the previous lists and adapters are left unchanged, but the
		// "all" tab is still clicked afterwards.
		if (dataList != null) {
			// Clearing the lists first makes each new search replace the old results instead of
			// adding to them.
			topicList.clear();
			questionList.clear();
			userList.clear();
			for (HashMap map : (ArrayList<HashMap>) dataList) {
				if (map == null || CommonUtils.hasValue(map, "type") == false) {
					continue;
				}
				String type = CommonUtils.getString(map, "type");
				// 判断是话题，用户，还是问题
				if ("topics".equals(type)) {
 					TopicInfo topic = new TopicInfo();
					String topicName = CommonUtils.getString(map, "name");
					topic.setTitle(topicName);
					// Topic id, picture and counts come from the nested "detail" map, while the
					// name comes from the entry itself.
					HashMap detailMap = CommonUtils.toHashMap(CommonUtils.getValue(map, "detail"));

					String id = CommonUtils.getString(detailMap, "topic_id");
					topic.setId(id);
					String topicPic = CommonUtils.getString(detailMap, "topic_pic");
					topic.setPicUrl(topicPic);
					String discussCount = CommonUtils.getString(detailMap, "discuss_count");
					topic.setCount(discussCount);
					String focusCount = CommonUtils.getString(detailMap, "focus_count");
					topic.setFocusCount(focusCount);
					topicList.add(topic);
				} else if ("questions".equals(type)) {
					// 获取问题列表
					Question question = new Question();
					question.setTitle(CommonUtils.getString(map, "name"));
					HashMap detailMap = CommonUtils.toHashMap(CommonUtils.getValue(map, "detail"));
					question.setAnswerCount(CommonUtils.getString(detailMap, "answer_count"));
					question.setFocusCount(CommonUtils.getString(detailMap, "focus_count"));
					// A question's id comes from the top-level "search_id", not from the detail
					// map.
					question.setId(CommonUtils.getString(map, "search_id"));
					questionList.add(question);
				} else if ("users".equals(type)) {
					// 用户处理
					UserInfo user = new UserInfo();
					user.setUserId(CommonUtils.getString(map, "uid"));
					user.setDisplayName(CommonUtils.getString(map, "name"));
					user.setVerified(CommonUtils.getString(map, "follow_status"));
					HashMap detailMap = CommonUtils.toHashMap(CommonUtils.getValue(map, "detail"));
					user.setAvatarUrl(CommonUtils.getString(detailMap, "avatar_file"));
					user.setFansCount(CommonUtils.getString(detailMap, "fans_count"));
					user.setViewsCount(CommonUtils.getString(detailMap, "views_count"));
					user.setAgreeCount(CommonUtils.getString(detailMap, "agree_count"));
					user.setAnswerCount(CommonUtils.getString(detailMap, "answer_count"));
					user.setUserType(CommonUtils.getString(detailMap, "user_type"));
					userList.add(user);
				}
			}
			
			
			// New adapters are built on every parse, but they wrap the same list objects that
			// onItemClick indexes into.
			topicAdapter = new SearchTopicAdapter(topicList);
			userAdapter = new TeacherAdapter(userList);
			questionAdapter = new QuestionSearchAdapter(questionList);
 			
 			questionListView.setAdapter(questionAdapter);
			topicListView.setAdapter(topicAdapter);
			userListView.setAdapter(userAdapter);
		}
		//默认显示全部tab
		searchByAll.performClick();

	}


	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
 		super.onClick(v);
		switch (v.getId()) {
		case R.id.input_search:
  			// While history is showing, a tap on the input returns to the results, but only once
  			// isSearching is true. In every other case, including while results are visible, the
  			// tap shows history.
  			if(displayKeyWordLayout.getVisibility() == View.VISIBLE && isSearching == true) {
				showResult();
				hideKeyboard(inputSearch);
  			} else {
  				showHistory();
 			}
			break;
		// 清空输入
		case R.id.btn_cancel:
			inputSearch.setText("");
			break;
		// Each tab sets which lists are visible, gives itself the bg_btn_choose background and the
		// other tabs the bar background, and shows the no-data view when the lists it covers are
		// empty.
		case R.id.search_by_all:
			userListView.setVisibility(View.VISIBLE );
			questionListView.setVisibility(View.VISIBLE );
			topicListView.setVisibility(View.VISIBLE );
 			
			searchByAll.setBackgroundResource(R.drawable.bg_btn_choose);
			searchByQuestion.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByTopic.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByPerson.setBackgroundResource(R.drawable.bg_btn_choosebar);
			// With 0 users, 2 questions and 0 topics, the no-data view is hidden, because it
			// appears only when all three lists are empty.
			if(userList.isEmpty() && questionList.isEmpty() && topicList.isEmpty()) {
 				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
 			
			break;
		case R.id.search_by_question:
			userListView.setVisibility(View.GONE );
			questionListView.setVisibility(View.VISIBLE );
			topicListView.setVisibility(View.GONE );
 			
			searchByAll.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByQuestion.setBackgroundResource(R.drawable.bg_btn_choose);
			searchByTopic.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByPerson.setBackgroundResource(R.drawable.bg_btn_choosebar);
			if(questionList.isEmpty()) {
 				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
			break;
		case R.id.search_by_topic:
			userListView.setVisibility(View.GONE );
			questionListView.setVisibility(View.GONE );
			topicListView.setVisibility(View.VISIBLE );
 			
			searchByAll.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByQuestion.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByTopic.setBackgroundResource(R.drawable.bg_btn_choose);
			searchByPerson.setBackgroundResource(R.drawable.bg_btn_choosebar);
			if(topicList.isEmpty()) {
 				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
			break;
		case R.id.search_by_person:
			userListView.setVisibility(View.VISIBLE);
			questionListView.setVisibility(View.GONE);
			topicListView.setVisibility(View.GONE);
 			
			searchByAll.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByQuestion.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByTopic.setBackgroundResource(R.drawable.bg_btn_choosebar);
			searchByPerson.setBackgroundResource(R.drawable.bg_btn_choose);
			if(userList.isEmpty()) {
 				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
 			
			break;
		case R.id.hot_topic:
		case R.id.school_rank:
		case R.id.find_counselor:
			// The three shortcut views are treated as TextViews. Their label becomes the query and
			// a search starts at once.
			TextView textView = (TextView) v;
 			CharSequence text = textView.getText();
 			inputSearch.setText(text);
			doSearch();
 			break;
		case R.id.clear_history_btn:
 			clearHistory();
 			break;
 		case R.id.view_back:
 			handleBack();
 			break;
		default:
			break;
		}
	}

	// 删除历史记录
	private void clearHistory() {
		// After saveHistory stores null, showHistory finds no cache and hides the clear bar.
		historyKeywords.clear();
		saveHistory();
		showHistory();
	}

	// 保存历史记录
	public final void saveHistory() {
		// A null or empty list stores null, so a later showHistory sees no cache.
		if (historyKeywords == null || historyKeywords.isEmpty()) {
			UserSession.putString("search_key_word_cache", null);
			return;
		}
		StringBuffer buffer = new StringBuffer();
		// The loop stops one entry before the last, so the joined string has no trailing comma.
		// For example, ["b","a"] becomes "b,a".
		for (int i = 0; i < historyKeywords.size() - 1; i++) {
			buffer.append(historyKeywords.get(i) + ",");
		}
		buffer.append((String) historyKeywords.get(historyKeywords.size() - 1));
		UserSession.putString("search_key_word_cache", buffer.toString());
	}
	
	// 添加历史关键词，已存在则不重复添加
	final void addHistory(String keyword) {
		// Compares the trimmed keyword with the stored entries. For example, "  java " is ignored
		// when "java" is already stored. New entries go to index 0, so the newest comes first.
		// Nothing is persisted here; saveHistory must be called separately.
		if (historyKeywords != null) {
			for (Object existing : historyKeywords) {
				if (((String) existing).equals(keyword.trim())) {
					return;
				}
			}
 		} else {
			historyKeywords = new ArrayList<String>();
 		}
		historyKeywords.add(0, keyword.trim());
 	}


	@Override
 	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

 		// All three result lists share this listener, and parent tells them apart. position
 		// indexes the same backing list that the clicked list's adapter shows.
 		if (parent.equals(questionListView)) {
			Intent intent = new Intent(this, QuestionDetailActivity.class);
			// The stored Question is cast to Parcelable so it can travel in the intent.
			intent.putExtra("question_entity", (Parcelable) questionList.get(position));
			this.startActivity(intent);
		} else if (parent.equals(topicListView)) {
			// Only the id and title are copied into the TopicInfo passed to the topic screen.
			TopicInfo topic = new TopicInfo();
			topic.setId(topicList.get(position).getId());
			topic.setTitle(topicList.get(position).getTitle());
			Intent it = new Intent(this, TopicActivity.class);
			it.putExtra("text_entity", topic);
			startActivity(it);
			
		} else if (parent.equals(userListView)) {
 			final UserProfileDialog dialog = new UserProfileDialog(this,
					userList.get(position));
			dialog.show();
		}
	}
	

	/**
	 * Shows the loading state and reuses one searchResult map across searches, so the handler and
	 * parseResult always read the latest response. The query is the trimmed input text with a
	 * limit of "5", and the request carries request code 220 for the handler.
	 */
	final void doSearch () {

		showLoading();
		if (searchResult == null) {
			searchResult = new HashMap();
		}
		ApiRequest request = new ApiRequest(handler,searchResult);
		request.setRequestCode(220);
		// 请求参数
		HashMap params = new HashMap();
		params.put("q", inputSearch.getText().toString().trim());
		params.put("limit", "5");

		ApiClient.postAsync(getApplicationContext(), "http://apitemp.app.example/search/api/search/", params, request);

 	}

	/**
	 * Uses the same test as a tap on the input: back goes to the results when history is showing
	 * after a search, and closes the screen otherwise.
	 */
	private void handleBack () {
  		if(displayKeyWordLayout.getVisibility() == View.VISIBLE && isSearching == true) {
  			showResult();
 		} else {
 			finish();
 		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {

		// Handling the back key on key-up and returning true consumes the event, so the default
		// back handling in super.onKeyUp does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			handleBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
