/*
 * Lists the user's own moods grouped by relative time. Each row shows the mood's content, and the
 * time label and divider appear only on the first row of a run of equal relative times.
 */
package com.ralvovan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.Mood;
import com.ralvovan.pulllayout.BaseListAdapter;

import java.util.ArrayList;

public class MyMoodAdapter extends BaseListAdapter {

	public MyMoodAdapter(ArrayList items) {
		super(items);
	}
	
	public static class MyMoodHolder {
		public TextView contentView = null;
		public TextView timeView = null;
		public View dividerView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		MyMoodHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_mood_my, null);

			holder = new MyMoodHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.dividerView = convertView.findViewById(R.id.view_divider);
			convertView.setTag(holder);
		} else {
			holder = (MyMoodHolder) convertView.getTag();
		}

		// 设置数据
		Mood mood = (Mood)this.getItem(position);
		String preTime = null;
		// Example: relative times A, A, B make row 0 show its header because it has no previous
		// item, row 1 hide it, and row 2 show it again.
		if (position > 0) {
			Mood preMood = (Mood) this.getItem(position - 1);
			preTime = preMood.getRelativeTime();
		}
		// equals is called on the current mood's relative time, so that value must not be null.
		// Because preTime stays null for row 0, the first row always shows its header. Both
		// branches set both views, since a recycled row may have had either state.
		if (mood.getRelativeTime().equals(preTime)) {
			holder.dividerView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(mood.getRelativeTime());
		}
		holder.contentView.setText(mood.getContent());
		convertView.setOnClickListener(new MyMoodClickListener(this, mood));

		return convertView;
	}
}
