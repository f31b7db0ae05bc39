/*
 * Opens the question detail screen for one feed row, starting from the app's top activity with the
 * row's question and the answer's id, or a null id when no answer was given.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.base.App;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;

class FeedQuestionClickListener implements View.OnClickListener {
		final FeedAdapter adapter;
		private final Question question;
		private final Answer answer;

		FeedQuestionClickListener(FeedAdapter adapter, Question question, Answer answer) {
			this.adapter = adapter;
			this.question = question;
			this.answer = answer;
		}

		@Override
		public void onClick(View v) {
			QuestionDetailActivity.start(App.getInstance().getTopActivity(),
					question, answer == null ? null : answer.getId());
		}

	}
