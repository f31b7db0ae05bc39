/*
 * Lists questions posted by a user through the shared pull-to-refresh list template, which calls
 * back here for the request parameters, endpoint, response key, parsing and adapter. The user
 * comes from the launching intent if it carries one, else from the logged-in session, and the
 * screen closes when neither is available. Every request adds that user's id, and tapping a row
 * opens the question detail screen.
 */
package com.ralvovan.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.adapter.QuestionSearchAdapter;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionParser;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describe 我的请求
 */
public class MyRequestActivity extends PullRefreshTempleteActivity {

	private UserInfo userInfo = null;

	@Override
	protected void findViews() {
		super.findViews();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("user_info")) {
			userInfo = (UserInfo) bundle.getParcelable("user_info");
		} else if (checkLogin()) {
			userInfo = UserSession.getUserInfo();
		} else {
			finish();
		}
	}

	@Override
	protected HashMap buildParams() {
		HashMap params = super.buildParams();
		params.put("uid", userInfo.getUserId());
		return params;
	}

	@Override
	public void loadData() {
		if (userInfo != null) {
			super.loadData();
		}
	}

	@Override
	protected int getTitleRes() {
		// Picks menu_my_question only for the current user and ta_community_ask otherwise,
		// including when userInfo is null.
		return userInfo != null && userInfo.isCurrentUser() ? R.string.menu_my_question : R.string.ta_community_ask;
	}

	@Override
	protected String getApiPath() {
		return "people/api/user_question/";
	}

	@Override
	protected String getDataKey() {
		return "user_question";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList datum) {
		return new QuestionSearchAdapter(datum);
	}

	@Override
	protected ArrayList parseList(ArrayList datum) {
		ArrayList list = new ArrayList();
		if (datum != null) {
			for (Object obj : datum) {
				// Each raw row is a map whose question_info sub-map becomes a Question, the type
				// onItemClick casts items to.
				list.add(QuestionParser.parseQuestion(CommonUtils.getMap((HashMap<String, Object>) obj, "question_info")));
			}
			return list;
		}
		return list;
	}
	
	

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		QuestionDetailActivity.start(this, (Question) listView.getAdapter().getItem(position), null);
	}

}
