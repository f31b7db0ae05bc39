/*
 * Binds question-and-answer items from the superclass's list to rows showing a question title, the
 * acting user's name and avatar, and, unless the item is question-only, the answer text and agree
 * count. Views are cached in a holder kept in each row's tag; the avatar opens the user's profile,
 * and the title and answer text share one answer listener.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

public class QuestionAdapter extends PullLayoutAdapter {

	public QuestionAdapter(ArrayList list) {
		super(list);
	}

	int selectedPosition = -1;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.question_items, null);
			holder = new QuestionViewHolder();
			holder.questionTitle = (TextView) convertView
					.findViewById(R.id.question_title);
			holder.answerContent = (TextView) convertView
					.findViewById(R.id.anwser_content);
			holder.userName = (TextView) convertView
					.findViewById(R.id.answer_user_name);
			holder.agreeCount = (TextView) convertView
					.findViewById(R.id.anwser_agree_number);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.answerView = convertView.findViewById(R.id.answer_view);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}

		QuestionAnswer item = (QuestionAnswer) getItem(position);
		Question question = item.getQuestion();
		Answer answer = item.getAnswer();
		UserInfo user = item.getUser();

		// The avatar URL and name come from the item's own user, not from the question or the
		// answer.
		String uurl = user.getAvatarUrl();

		holder.questionTitle.setText(question.getTitle());
		String text;
		// Question-only items hide the answer block without clearing its fields, so earlier text
		// may remain in them while hidden; answer items rebind both fields.
		if (item.isQuestionOnly()) {
			text = user.getDisplayName() + "   提出了问题";
			holder.answerView.setVisibility(View.GONE);
		} else {
			text = user.getDisplayName() + "   回答了该问题";
			holder.answerView.setVisibility(View.VISIBLE);
			holder.answerContent.setText((answer.getContent()));
			holder.agreeCount.setText((answer.getAgreeCount()));
		}

		holder.userName.setText(text);
		ImageLoaderHelper.getInstance().display(uurl, holder.head);
		holder.head.setOnClickListener(new QuestionUserClickListener(this, user));
		// One listener serves the title and the answer text and is rebuilt on every bind, so a
		// recycled row never keeps an earlier item's position or question.
		AnswerClickListener clickListener = new AnswerClickListener(this, position,
				question, answer);
		holder.questionTitle.setOnClickListener(clickListener);
		holder.answerContent.setOnClickListener(clickListener);
		return convertView;
	}

	class QuestionViewHolder {
		public TextView questionTitle;
		public TextView answerContent;
		public TextView userName;
		public TextView agreeCount;
		public ImageView head = null;
		public View answerView = null;
	}

}
