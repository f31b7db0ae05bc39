/*
 * Lists the answers of one user in the pull-to-refresh template, which drives loading and paging
 * through these overrides. The user comes from the user_info extra when the intent carries one,
 * otherwise from the logged-in session. The page closes if neither is available. The user's id is
 * sent as uid and decides the title and the answer count header.
 */
package com.ralvovan.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvovan.AnswerDetailActivity;
import com.ralvovan.R;
import com.ralvovan.adapter.MyAnswerAdapter;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.storage.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的回答（或他人的回答：传入 user_info）
 */
public class MyAnswerActivity extends PullRefreshTempleteActivity {

	/**
	 * Null until initData runs, and stays null when the page closes for lack of a user.
	 */
	protected UserInfo userInfo = null;
	/** 列表上方的回答数 */
	protected View headerView = null;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_answer;
	}

	@Override
	protected void findViews() {
		super.findViews();
		headerView = findViewById(R.id.answer_count_text_view);
		// initData runs after headerView is found because it writes the answer count into it.
		initData();
	}

	/** 取得要显示谁的回答，子类可覆盖 */
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// An explicit user_info extra takes precedence over the logged-in user.
		if (bundle != null && bundle.containsKey("user_info")) {
			userInfo = (UserInfo) bundle.getParcelable("user_info");
		} else if (checkLogin()) {
			userInfo = UserSession.getUserInfo();
		} else {
			// finish only ends the page; userInfo stays null, so the header is not filled.
			finish();
		}
		if (userInfo != null) {
			String count = userInfo.getAnswerCount();
			((TextView) headerView).setText("共回答了" + (count == null || count.length() == 0 ? "0" : count) + "个问题");
		}
	}

	@Override
	protected HashMap buildParams() {
		HashMap map = super.buildParams();
		if (userInfo != null) {
			// Without a user no uid is added, and the base parameters are sent unchanged.
			map.put("uid", userInfo.getUserId());
		}
		return map;
	}

	@Override
	protected int getTitleRes() {
		// A missing user or the current user gets the "my answers" title; any other user gets the
		// other title.
		return userInfo == null || userInfo.isCurrentUser() ? R.string.menu_my_answer : R.string.ta_community_answer;
	}

	@Override
	protected String getApiPath() {
		return "people/api/user_answer/";
	}

	@Override
	protected String getDataKey() {
		return "user_answer";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList datum) {
		return new MyAnswerAdapter(datum);
	}

	@Override
	protected ArrayList parseList(ArrayList datum) {
		return QuestionAnswer.parseQuestionAnswerDetails(datum);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item comes from the list's adapter rather than the raw data.
		QuestionAnswer item = (QuestionAnswer) listView.getAdapter().getItem(position);
		AnswerDetailActivity.startDetailFromEntities(item.getQuestion(), item.getAnswer(), item.getAnswer().getUser(), this);
	}
}
