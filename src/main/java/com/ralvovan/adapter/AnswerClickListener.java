/*
 * Click handler for a question row: it records the tapped row on the owning QuestionAdapter, then
 * opens the question detail screen from the activity currently on top.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.base.App;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;

class AnswerClickListener implements View.OnClickListener {
		final QuestionAdapter adapter;
		private final int position;
		private final Question question;
		private final Answer answer;

		AnswerClickListener(QuestionAdapter adapter, int position, Question question, Answer answer) {
			this.adapter = adapter;
			this.position = position;
			this.question = question;
			this.answer = answer;
		}

		@Override
		public void onClick(View v) {
			adapter.selectedPosition = position;
			// A null answer passes a null id, so the detail screen opens without pointing at one
			// answer.
			QuestionDetailActivity.start(App.getInstance().getTopActivity(),
					question, answer == null ? null : answer.getId());
		}
	}
