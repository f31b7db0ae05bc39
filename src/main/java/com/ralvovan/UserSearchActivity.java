/*
 * Runs a keyword search and shows the results in three lists: questions and topics together under
 * the content button, and users under the person button. doSearch empties the old results and
 * posts the trimmed query, with a limit of 5, asynchronously, giving resultMap to ApiRequest
 * together with the handler. parseSearchResults reads the search_result.data list from resultMap
 * and sorts each entry by its type field into the topic, question and user lists. It then rebuilds
 * the adapters and selects a tab. onItemClick uses the clicked position to index these same lists,
 * so they must stay in the same order as their adapters.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class UserSearchActivity extends BaseActivity {
	
	private TextView searchByContentButton;
	private TextView searchByPersonButton;
	private View cancelButton;
	private ListView questionListView = null;
	private ListView userListView = null;
	private ListView topicListView = null;
	EditText searchInput = null;
	private TeacherAdapter userAdapter = null;
	private QuestionSearchAdapter questionAdapter = null;
	private SearchTopicAdapter topicAdapter = null;
	/**
	 * Raw lists of UserInfo, Question and TopicInfo; they are cleared in place and never replaced,
	 * so the adapters built from them see the same instances.
	 */
	private ArrayList users = new ArrayList();
	private ArrayList questions = new ArrayList();
	private ArrayList topics = new ArrayList();
	/**
	 * Created on the first search and reused for every search after it.
	 */
	private HashMap resultMap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findViews();
		bindListeners();
		initHandler();
	}

	private void bindListeners() {
		searchByContentButton.setOnClickListener(this);
		searchByPersonButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		questionListView.setOnItemClickListener(this);
		topicListView.setOnItemClickListener(this);
		userListView.setOnItemClickListener(this);
		findViewById(R.id.view_back).setOnClickListener(this);
	
		searchInput.setOnEditorActionListener(
                new SearchActionListener(this));
    
	}

	private void findViews() {
		searchByContentButton = (TextView) findViewById(R.id.search_by_content);
		searchByPersonButton = (TextView) findViewById(R.id.search_by_person);
		cancelButton = (ImageView) findViewById(R.id.btn_cancel);
		questionListView = (ListView) findViewById(R.id.search_view);
		userListView = (ListView) findViewById(R.id.search_user_view);
		topicListView = (ListView) findViewById(R.id.search_topic_view);
	
		searchInput = (EditText) findViewById(R.id.input_search);
	    setFocusedEditText(searchInput);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new SearchHandler(this);
	}

	/**
	 * If data is missing, the lists stay as doSearch left them, which is empty, and the adapters
	 * are not rebuilt. Entries without a type, or with a type other than topics, questions or
	 * users, are skipped.
	 */
	protected void parseSearchResults() {
		Object resultSearchItem = CommonUtils.getValue(resultMap, "search_result");
		HashMap resultSearchMap = CommonUtils.toHashMap(resultSearchItem);
		ArrayList dataList = CommonUtils.toArrayList(CommonUtils.getValue(resultSearchMap, "data"));
		if (dataList != null) {
			topics.clear();
			questions.clear();
			users.clear();
			for (Object o : dataList) {
				HashMap item = (HashMap) o;
				if (item != null && CommonUtils.hasValue(item, "type")) {
					String type = CommonUtils.getString(item, "type");
					if ("topics".equals(type)) {
						TopicInfo topic = new TopicInfo();
						topic.setTitle(CommonUtils.getString(item, "name"));
						HashMap detail = CommonUtils
								.toHashMap(CommonUtils.getValue(item, "detail"));
						topic.setId(CommonUtils.getString(detail, "topic_id"));
						topic.setPicUrl(CommonUtils.getString(detail, "topic_pic"));
						topic.setCount(CommonUtils.getString(detail, "discuss_count"));
						topic.setFocusCount(CommonUtils.getString(detail, "focus_count"));
						topics.add(topic);
					} else if ("questions".equals(type)) {
						Question question = new Question();
						question.setTitle(CommonUtils.getString(item, "name"));
						HashMap detail = CommonUtils
								.toHashMap(CommonUtils.getValue(item, "detail"));
						question.setAnswerCount(CommonUtils.getString(detail, "answer_count"));
						question.setFocusCount(CommonUtils.getString(detail, "focus_count"));
						// The question id comes from search_id on the entry itself, not from
						// detail; for users, uid, name and follow_status also come from the entry,
						// and everything else comes from detail.
						question.setId(CommonUtils.getString(item, "search_id"));
						questions.add(question);
					} else if ("users".equals(type)) {
						UserInfo user = new UserInfo();
						user.setUserId(CommonUtils.getString(item, "uid"));
						user.setDisplayName(CommonUtils.getString(item, "name"));
						user.setVerified(CommonUtils.getString(item, "follow_status"));
						HashMap detail = CommonUtils
								.toHashMap(CommonUtils.getValue(item, "detail"));
						user.setAvatarUrl(CommonUtils.getString(detail, "avatar_file"));
						user.setFansCount(CommonUtils.getString(detail, "fans_count"));
						user.setViewsCount(CommonUtils.getString(detail, "views_count"));
						user.setAgreeCount(CommonUtils.getString(detail, "agree_count"));
						user.setAnswerCount(CommonUtils.getString(detail, "answer_count"));
						user.setUserType(CommonUtils.getString(detail, "user_type"));
						users.add(user);
					}
				}
			}
			topicAdapter = new SearchTopicAdapter(topics);
			userAdapter = new TeacherAdapter(users);
			questionAdapter = new QuestionSearchAdapter(questions);

			questionListView.setAdapter(questionAdapter);
			topicListView.setAdapter(topicAdapter);
			userListView.setAdapter(userAdapter);
		}
		// The person tab is chosen only when users are the only results. For example, 0 topics, 0
		// questions and 3 users select person, while an empty result selects content.
		if(topics.size()==0&&questions.size()==0&&users.size()>0){
			searchByPersonButton.performClick();
		}else{
			searchByContentButton.performClick();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every view. The cancel button clears only the input text;
		// the results already listed stay on screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_cancel:
			searchInput.setText("");
			break;
		case R.id.search_by_person:
			
			userListView.setVisibility(View.VISIBLE);
			topicListView.setVisibility(View.GONE);
			questionListView.setVisibility(View.GONE);
			searchByPersonButton.setBackgroundResource(R.drawable.bg_btn_choose);
			searchByContentButton.setBackgroundResource(R.drawable.bg_btn_choosebar);
			break;
		case R.id.search_by_content:
			userListView.setVisibility(View.GONE);
			questionListView.setVisibility(View.VISIBLE);
			topicListView.setVisibility(View.VISIBLE);
			searchByContentButton.setBackgroundResource(R.drawable.bg_btn_choose);
			searchByPersonButton.setBackgroundResource(R.drawable.bg_btn_choosebar);
			break;
		case R.id.view_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes the list behind the clicked ListView. A question is passed whole as a
		// Parcelable, while a topic is copied into a new TopicInfo that carries only the id and
		// title.
		if (parent.equals(questionListView)) {
			Intent i = new Intent(this, QuestionDetailActivity.class);
			i.putExtra("question_entity", (Parcelable)questions.get(position));
			startActivity(i);
		} else if (parent.equals(topicListView)) {
			TopicInfo info = new TopicInfo();
			info.setId(((TopicInfo)topics.get(position)).getId());
			info.setTitle(((TopicInfo)topics.get(position)).getTitle());
			Intent i = new Intent(this, TopicActivity.class);
			i.putExtra("text_entity", info);
			startActivity(i);
		} else if (parent.equals(userListView)) {
			new UserProfileDialog(this, ((UserInfo)users.get(position))).show();
		}
	}
	

	// 清空上一次的搜索结果
	private void clearSearchFields() {
		topics.clear();
		questions.clear();
		users.clear();
		// Detaching the adapters stops the list views from showing rows backed by the emptied
		// lists while the new request is pending.
		questionListView.setAdapter(null);
		topicListView.setAdapter(null);
		userListView.setAdapter(null);
	}

	/**
	 * The trimmed input is sent as q, and limit is sent as the string 5; the handler receives the
	 * reply tagged with request code 220.
	 */
	final void doSearch() {
		clearSearchFields();
		if(resultMap==null){
			resultMap = new HashMap();
		}
		ApiRequest request = new ApiRequest(
				handler, resultMap);
		request.setRequestCode(220);

		HashMap params = new HashMap();
		params.put("q", searchInput.getText().toString().trim());
		params.put("limit", "5");
		ApiClient.postAsync(getApplicationContext(),
				"http://api.example/search/api/search/", params, request);
	}
}
