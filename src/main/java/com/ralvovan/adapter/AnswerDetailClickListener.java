/*
 * Opens the answer detail screen for one list row when it is clicked. It passes the question,
 * answer and author captured when the row was bound, together with the owning adapter's activity.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.AnswerDetailActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.UserInfo;

class AnswerDetailClickListener implements View.OnClickListener  {
	final QuestionAnswerAdapter owner;
	
	private final Question question;
	
	private final Answer answer;
	private final UserInfo user;
	
	AnswerDetailClickListener(QuestionAnswerAdapter owner, Question question, Answer answer, UserInfo user) {
		this.owner = owner;
		this.question = question;
		this.answer = answer;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		AnswerDetailActivity.startDetailFromEntities(question, answer, user,
				owner.activity);
	}
}
