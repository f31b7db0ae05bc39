/*
 * Starts a vote on one answer when its agree view is clicked. It hands AnswerHelper the owning
 * adapter's activity and a callback that redraws the list afterwards.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.Answer;
import com.ralvovan.interaction.AnswerHelper;

class AnswerAgreeClickListener implements View.OnClickListener {

	private final Answer answer;
	
	final QuestionAnswerAdapter owner;
	
	AnswerAgreeClickListener(QuestionAnswerAdapter owner, Answer answer) {
		this.owner = owner;
		this.answer = answer;
	}

	@Override
	public void onClick(View v) {
        AnswerHelper ansHelper = new AnswerHelper(owner.activity, answer,
				new AnswerAgreeCallback(this));
        ansHelper.startVote();
	}
}
