/*
 * Question search screen: a pull-to-refresh list loaded from question_list_to under the
 * question_list key, filtered by the country and project strings stored through InterestTagDialog,
 * with sort_type fixed to new. Tapping a row opens QuestionDetailActivity for that question, and
 * the tv_search view opens HomeSearchInputActivity.
 */
package com.ralvovan.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.adapter.QuestionAnswerAdapter;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.ui.InterestTagDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchQuestionActivity extends PullRefreshTempleteActivity {

	@Override
	protected void setListeners() {
		super.setListeners();
		findViewById(R.id.tv_search).setOnClickListener(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_search_question;
	}

	@Override
	protected int getTitleRes() {
		return R.string.app_name;
	}

	@Override
	protected HashMap buildParams() {
		HashMap map = super.buildParams();
		// Each stored filter is read once for the check and again for the value, and is sent only
		// when non-empty; with no country saved, interest_country is absent from the request.
		if (!TextUtils.isEmpty(InterestTagDialog.loadCountryString())) {
			map.put("interest_country", InterestTagDialog.loadCountryString());
		}
		if (!TextUtils.isEmpty(InterestTagDialog.loadProjectString())) {
			map.put("project", InterestTagDialog.loadProjectString());
		}
		map.put("sort_type", "new");
		return map;
	}

	@Override
	protected String getApiPath() {
		return "question/api/question_list_to/";
	}

	@Override
	protected String getDataKey() {
		return "question_list";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList data) {
		return new QuestionAnswerAdapter(data);
	}

	@Override
	protected ArrayList parseList(ArrayList data) {
		return QuestionAnswer.parseQuestionAnswers(data);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Reads from the base class's adapter field, whose items are the QuestionAnswer objects
		// built by parseList.
		QuestionAnswer item = (QuestionAnswer) adapter.getItem(position);
		QuestionDetailActivity.start(this, item.getQuestion(), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// The hint text, the six-flag array and the trailing 5 are passed to
			// HomeSearchInputActivity unchanged.
			HomeSearchInputActivity.start(this, "搜索问题、话题", new boolean[] { true, true, false, false, false, false }, 5);
			break;
		}
	}
}
