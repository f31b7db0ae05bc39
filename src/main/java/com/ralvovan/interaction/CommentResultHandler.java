/*
 * Completes a comment submission. When the response carries code 292, the request code
 * CommentSubmitListener sets, the new comment is appended to the answer's comment list and the
 * answer-update listener is notified. Any other code is ignored.
 */
package com.ralvovan.interaction;

import android.os.Message;

import com.ralvovan.entity.Answer;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.ui.ResponseHandler;

import java.util.ArrayList;

class CommentResultHandler implements ResponseHandler.MessageListener {
	final CommentSubmitListener submitListener;
	private final Answer answer;
	private final CommentInfo comment;
	private final AnswerHelper.AnswerUpdateListener listener;

	CommentResultHandler(CommentSubmitListener submitListener, Answer answer, CommentInfo comment, AnswerHelper.AnswerUpdateListener listener) {
		this.submitListener = submitListener;
		this.answer = answer;
		this.comment = comment;
		this.listener = listener;
	}

	@Override
	public void onMessage(Message message) {
		if (292 == message.what) {
			if (answer != null) {
				// A null comment list is replaced with an empty ArrayList first, so the add below
				// cannot throw.
				if(answer.getComments()==null){
					answer.setComments(new ArrayList<>());
				}
				answer.getComments().add(comment);
				if (listener != null) {
					listener.onAnswerChanged(answer);
				}
			}
		}
	}
}
