/*
 * Displays a pull-to-refresh list of questions, supplying the inherited list template with an API
 * path, a response data key, a parser and an adapter. During view setup it adds a header with two
 * navigation buttons and a footer to the list. Header clicks either return a result to the calling
 * screen or switch the app to the main screen's community tab.
 */
package com.ralvovan.chooseschool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.adapter.QuestionAdapter;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

public class ChooseSchoolRecommendActivity extends PullRefreshTempleteActivity {

	@Override
	protected void findViews() {
		super.findViews();
		initTitle();
		initFooter();
	}

	@SuppressLint("InflateParams")
	private void initTitle() {
		View head = getLayoutInflater().inflate(R.layout.layout_header_choose_school_recommend_question, null);
		head.findViewById(R.id.view_return_first_page).setOnClickListener(this);
		head.findViewById(R.id.view_enter_community_page).setOnClickListener(this);
		listView.addHeaderView(head);
	}

	@SuppressLint("InflateParams")
	private void initFooter() {
		View foot = getLayoutInflater().inflate(R.layout.layout_footer_choose_school_recommend_question, null);
		listView.addFooterView(foot);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
	}

	@Override
	public void onClick(View v) {
		// The superclass gets every click first; ids other than the two header buttons get no
		// further handling here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.view_return_first_page :
				returnFirstPage();
				break;
			case R.id.view_enter_community_page :
				enterCommunityPage();
				break;
		}
	}

	private void enterCommunityPage() {
		// After returning to the main screen, the first tracked activity is cast to BaseActivity
		// and its third radio button is clicked to select that tab.
		App.getInstance().returnToMain();
		((BaseActivity) App.getInstance().getActivities().get(0)).findViewById(R.id.radio_btn_3).performClick();
		finish();
	}

	private void returnFirstPage() {
		Intent intent = new Intent();
		// The starting activity receives action 1 with RESULT_OK only if it started this screen
		// for a result.
		intent.putExtra("action", 1);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getTitleRes() {
		return R.string.choose_result;
	}

	@Override
	protected String getApiPath() {
		return "question/api/question_list_tag/";
	}

	@Override
	protected String getDataKey() {
		return "question_list";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList dataList) {
		return new QuestionAdapter(dataList);
	}

	@Override
	protected ArrayList parseList(ArrayList list) {
		return QuestionAnswer.parseQuestionAnswers(list);
	}
}
