/*
 * Shows the user's answers, one QuestionAnswer per row, with the question title above the answer
 * content and its agree count. Rows are inflated once from the App instance and reuse a view
 * holder stored in the tag.
 */
package com.ralvovan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

public class MyAnswerAdapter extends PullLayoutAdapter {

	public MyAnswerAdapter(ArrayList list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AnswerViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(App.getInstance(), R.layout.my_answer_list_item, null);
			holder = new AnswerViewHolder();

			holder.questionContent = (TextView) convertView.findViewById(R.id.question_content);
			holder.countText = (TextView) convertView.findViewById(R.id.count);
			holder.answerContent = (TextView) convertView.findViewById(R.id.answer_content);

			convertView.setTag(holder);
		} else {
			holder = (AnswerViewHolder) convertView.getTag();
		}

		// getItem is called twice for the same position, and each call's result is cast to
		// QuestionAnswer.
		Answer answer = ((QuestionAnswer)getItem(position)).getAnswer();
		Question question = ((QuestionAnswer)getItem(position)).getQuestion();

		// A missing question or answer leaves its views untouched, so a reused row can still show
		// text from the entry it displayed earlier.
		if (question != null) {
			holder.questionContent.setText(question.getTitle());
		}

		if (answer != null) {
			holder.answerContent.setText(answer.getContent());
			holder.countText.setText(answer.getAgreeCount());
		}

		return convertView;
	}

	/**
	 * 我的回答列表中一条回答的UI
	 */
	public static class AnswerViewHolder {

		public TextView questionContent = null;
		public TextView countText = null;
		public TextView answerContent = null;
	}
}
