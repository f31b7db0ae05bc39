/*
 * Lists the current user's comments on answers, filling in the pull-to-refresh template's layout,
 * title, API path, reply key, adapter and parser.
 */
package com.ralvovan.userinfo;

import android.app.Activity;
import android.content.Intent;

import com.ralvovan.R;
import com.ralvovan.adapter.MyAnswerCommentAdapter;
import com.ralvovan.base.App;
import com.ralvovan.entity.MyAnswerComment;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

/**
 * 我对回答发表的评论
 */
public class MyCommentActivity extends PullRefreshTempleteActivity {

	/**
	 * Starts from the app's top activity, so it can be called without a context.
	 */
	public static void start() {
		Activity activity = App.getInstance().getTopActivity();
		activity.startActivity(new Intent(activity, MyCommentActivity.class));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_comment;
	}

	@Override
	protected int getTitleRes() {
		return R.string.menu_my_comment;
	}

	@Override
	protected String getApiPath() {
		return "people/api/user_comment/";
	}

	@Override
	protected String getDataKey() {
		// The key under which the reply holds the comment array that parseList receives.
		return "user_comment";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList datum) {
		return new MyAnswerCommentAdapter(datum);
	}

	@Override
	protected ArrayList parseList(ArrayList datum) {
		// Turns the raw maps of the reply into MyAnswerComment items for MyAnswerCommentAdapter.
		return MyAnswerComment.parseAnswerItems(datum);
	}
}
