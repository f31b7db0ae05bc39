/*
 * Lists the user's answer comments, with each row showing the comment text and the answer it was
 * left on. Row views are found once and cached in a MyAnswerCommentHolder tag. Each bind attaches
 * a click listener that opens the answer's detail screen.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.MyAnswerComment;
import com.ralvovan.pulllayout.BaseListAdapter;

import java.util.List;

public class MyAnswerCommentAdapter extends BaseListAdapter {

	public MyAnswerCommentAdapter(List items) {
		super(items);
	}
	class MyAnswerCommentHolder {
		public TextView commentView;// 评论内容
		public TextView answerView;// 答案内容
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		MyAnswerCommentHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_answer_comment, null);

			holder = new MyAnswerCommentHolder();
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);

			convertView.setTag(holder);
		} else {
			holder = (MyAnswerCommentHolder) convertView.getTag();
		}

		// 设置数据
		MyAnswerComment myAnswerComment = (MyAnswerComment) this.getItem(position);
		// Each text is set only when its part exists. The comment's text is read directly from its
		// content field.
		if (myAnswerComment.getComment() != null) {
			holder.commentView.setText(myAnswerComment.getComment().content);
		}
		if (myAnswerComment.getAnswer() != null) {
			holder.answerView.setText(myAnswerComment.getAnswer().getContent());
		}
		// A fresh listener replaces the one left by the row's previous item, so a reused row opens
		// its current item's answer.
		convertView.setOnClickListener(new MyAnswerCommentClickListener(this, myAnswerComment));
		return convertView;
	}
}
