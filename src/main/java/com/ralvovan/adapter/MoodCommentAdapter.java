/*
 * Renders each CommentInfo as one row in a layout chosen by the caller, converting the comment's
 * HTML string into styled text.
 */
package com.ralvovan.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.CommentInfo;
import com.ralvovan.pulllayout.BaseListAdapter;

import java.util.List;

public class MoodCommentAdapter extends BaseListAdapter {

	public MoodCommentAdapter(List items, int layoutId) {
		super(items);
		this.layoutId = layoutId;
	}
	
	int layoutId;

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		CommentInfo commentInfo = (CommentInfo) this.getItem(position);
		// No holder is kept, so tv_comment is looked up on every bind, and the supplied layout
		// must contain that id.
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		
		TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

		String html = commentInfo.toHtml();
		tv_comment.setText(Html.fromHtml(html));

		return convertView;
	}
}
