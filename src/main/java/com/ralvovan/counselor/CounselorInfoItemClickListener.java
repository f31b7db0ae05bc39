/*
 * Opens the question detail screen for the tapped row of the counselor's answer list. It passes
 * the question and, when the row has one, its answer's id.
 */
package com.ralvovan.counselor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionAnswer;

class CounselorInfoItemClickListener implements OnItemClickListener {
	final CounselorInfoActivity activity;
	
	CounselorInfoItemClickListener(CounselorInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		//点击问答列表某项,进入详情页
		QuestionAnswer qa = (QuestionAnswer) activity.answerListView.getAdapter().getItem(position);
		Question question = qa.getQuestion();
		Answer answer = qa.getAnswer();
		// A question without an answer passes null as the answer id, so the lookup does not fail
		// on the missing answer.
		QuestionDetailActivity.start(activity, question, answer != null ? answer.getId() : null);
	}
	
}
