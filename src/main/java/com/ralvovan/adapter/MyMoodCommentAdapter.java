/*
 * Lists the user's mood comments, showing each comment's content together with the text of the
 * mood it belongs to. Clicking a row opens that mood through MoodClickListener. Rows reuse a view
 * holder kept in the tag.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.MoodItem;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

public class MyMoodCommentAdapter extends PullLayoutAdapter {

	public MyMoodCommentAdapter(List list) {
		super(list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentViewHolder holder;

		if (null == convertView) {

			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_mood_comment, null);

			holder = new CommentViewHolder();
			holder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.moodText = (TextView) convertView.findViewById(R.id.tv_mood);

			convertView.setTag(holder);

		} else {
			holder = (CommentViewHolder) convertView.getTag();

		}

		MoodItem moodItem = (MoodItem) getItem(position);
		// When a detail or mood is missing, the matching view is not set and keeps whatever text a
		// reused row held.
		if (moodItem.getDetail() != null) {
			holder.commentText.setText(moodItem.getDetail().content);
		}

		if (moodItem.getMood() != null) {
			holder.moodText.setText(moodItem.getMood().getContent());
		}

		// A new listener is set on every bind, so a reused row opens the mood of its current item
		// rather than the one it showed before.
		convertView.setOnClickListener(new MoodClickListener(this, moodItem));
		return convertView;
	}

	class CommentViewHolder {
		public TextView commentText;
		public TextView moodText;
	}
}
