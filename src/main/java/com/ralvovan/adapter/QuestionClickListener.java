/*
 * Opens the question detail screen for a row's question when its title is clicked. It also passes
 * the row's answer id, or null when the row has no answer.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;

class QuestionClickListener implements View.OnClickListener {
	final QuestionAnswerAdapter owner;
	
	private final Question question;
	
	private final Answer answer;
	
	QuestionClickListener(QuestionAnswerAdapter owner, Question question, Answer answer) {
		this.owner = owner;
		this.question = question;
		this.answer = answer;
	}
	@Override
	public void onClick(View v) {
        QuestionDetailActivity.start(this.owner.activity, this.question,
                this.answer != null ? this.answer.getId() : null);
	}
}
