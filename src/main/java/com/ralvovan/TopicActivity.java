/*
 * Shows the questions of one topic in a paged pull-to-refresh list and lets the user follow or
 * unfollow that topic. The topic arrives in the intent under text_entity; onReady reads it, then
 * asks the server for the current follow state. Follow and check requests post back through
 * mainHandler with codes 229 and 239. onMessage reads their results from the maps it passed to
 * each request, then updates topicInfo and the submit button label.
 */
package com.ralvovan;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.b.a.b;
import com.ralvovan.storage.UserSession;
import com.ralvovan.adapter.QuestionAdapter;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicActivity extends PullRefreshTempleteActivity {

	/**
	 * Reused across follow taps; onMessage reads the focus_topic entry from this same map under
	 * code 229.
	 */
	private HashMap followResponse = null;

	protected TopicInfo topicInfo = null;

	protected TextView submitView = null;

	private HashMap checkResponse = null;

	@Override
	protected void setListeners() {
		super.setListeners();
		submitView.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		super.findViews();
		submitView = (TextView) findViewById(R.id.text_view_submit);
	}

	@Override
	protected void onReady() {
		readIntentData();
		checkFollowStatus();
	}

	protected void readIntentData() {
		topicInfo = getIntent().getExtras().getParcelable(
				"text_entity");
		if (topicInfo != null) {
			titleView.setText(topicInfo.getTitle());
		}
	}

	/**
	 * The label depends only on topicInfo.isFocused(), so the focus status must be set before this
	 * is called.
	 */
	private void initTitle() {
		if (topicInfo.isFocused()) {
			submitView.setText("已关注");
		} else {
			submitView.setText("关注");
		}
	}

	private void toggleFollow() {

		b.a(this, "click_follow_topic");

		// When checkLogin returns false, no request is sent and no loading is shown.
		if (checkLogin()) {
			showLoading();
			if (followResponse == null) {
				followResponse = new HashMap();
			}
			ApiRequest request = new ApiRequest(mainHandler, followResponse);
			request.setRequestCode(229);
			HashMap params = new HashMap();
			params.put("topic_id", topicInfo.getId());
			ApiClient.postAsync(getApplicationContext(),
					"https://api.studyapp.example/topic/api/focus_topic/", params, request);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_view_submit:
			toggleFollow();
			break;
		default:
			break;
		}
	}

	private void checkFollowStatus() {
		// Logged-out users get no check, so the button keeps the label the layout gives it.
		if (UserSession.isLoggedIn()) {
			if (checkResponse == null) {
				checkResponse = new HashMap();
			}
			ApiRequest request = new ApiRequest(mainHandler, checkResponse);
			request.setRequestCode(239);
			HashMap params = new HashMap();
			params.put("topic_id", topicInfo.getId());
			ApiClient.postAsync(getApplicationContext(),
					"https://api.studyapp.example/topic/api/check_focus/", params, request);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_topic_detail;
	}

	@Override
	protected int getTitleRes() {
		return 0;
	}

	@Override
	protected HashMap buildParams() {
		HashMap params = super.buildParams();
		// Adds the topic id to the base paging parameters so the list request is scoped by
		// topic_id.
		params.put("topic_id", topicInfo.getId());
		return params;
	}

	@Override
	protected String getApiPath() {
		return "question/api/question_list/";
	}

	@Override
	protected String getDataKey() {
		return "question_list";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList list) {
		return new QuestionAdapter(list);
	}

	@Override
	protected ArrayList parseList(ArrayList list) {
		return QuestionAnswer.parseQuestionAnswers(list);
	}

	@Override
	public void onMessage(Message msg) {
		// The base class handles its own codes first; codes 229 and 239 are handled here.
		super.onMessage(msg);
		switch (msg.what) {
		case 229:
			HashMap infoMap = CommonUtils.getMap(followResponse,
					"focus_topic");
			String status = CommonUtils.getString(infoMap,
					"type");
			String focusCount = CommonUtils.getString(infoMap,
					"focus_count");
			// A type other than remove or add keeps the old status and shows no toast, but the
			// label and count are still refreshed.
			if ("remove".equals(status)) {
				topicInfo.setFocusStatus("0");
				showToast("取消成功");

			} else if ("add".equals(status)) {
				topicInfo.setFocusStatus("1");
				showToast("关注成功");
			}
			initTitle();
			topicInfo.setFocusCount(focusCount);
			hideLoading();
			break;
		case 239:
			HashMap infoMap1 = CommonUtils.getMap(checkResponse,
					"check_focus");
			String status1 = CommonUtils.getString(infoMap1,
					"focus_status");
			topicInfo.setFocusStatus(status1);
			initTitle();
			break;
		}
	}
}
