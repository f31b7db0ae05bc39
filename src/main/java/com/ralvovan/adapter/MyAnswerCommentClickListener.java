/*
 * Opens the answer detail screen for the answer a comment belongs to when its row is clicked.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.AnswerDetailActivity;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.MyAnswerComment;

class MyAnswerCommentClickListener implements View.OnClickListener {
	final MyAnswerCommentAdapter owner;
	private final MyAnswerComment comment;

	MyAnswerCommentClickListener(MyAnswerCommentAdapter owner,
			MyAnswerComment comment) {
		this.owner = owner;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		Answer answer = this.comment.getAnswer();

		// Only the answer is known here, so the question and author are passed as null.
		AnswerDetailActivity.startDetailFromEntities(null, answer, null, this.owner.activity);
	}
}
