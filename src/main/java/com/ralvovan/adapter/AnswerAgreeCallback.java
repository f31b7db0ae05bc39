/*
 * Refreshes the question-and-answer list once an answer vote reports a change, by calling
 * notifyDataSetChanged on the adapter that owns the clicked row.
 */
package com.ralvovan.adapter;

import com.ralvovan.entity.Answer;
import com.ralvovan.interaction.AnswerHelper;

class AnswerAgreeCallback implements AnswerHelper.AnswerUpdateListener {
	final AnswerAgreeClickListener parent;

	AnswerAgreeCallback(AnswerAgreeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnswerChanged(Answer answer) {
		parent.owner.notifyDataSetChanged();
	}
}
