/*
 * Adapter listing followed advisors from a raw List whose items are UserInfo objects. Each row
 * shows the advisor's name, level, offer count and address in layout_counselor_item. Positions
 * double as item ids.
 */
package com.ralvovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.UserInfo;

import java.util.List;

/**
 * 关注的顾问列表：姓名、等级、帮助的学生数、地址
 */
public class FollowAdvisorAdapter extends BaseAdapter {

	private final Context context;
	private final List advisors;

	public FollowAdvisorAdapter(Context context, List advisors) {
		this.context = context;
		this.advisors = advisors;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView never touch it.
		return advisors == null ? 0 : advisors.size();
	}

	@Override
	public Object getItem(int position) {
		return advisors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and all four text fields are overwritten below, so no
		// text from an earlier advisor survives.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.layout_counselor_item, null);
		// The cast requires every list element to be a UserInfo; the level is shown with a Lv
		// prefix, e.g. level 3 as Lv3.
		UserInfo advisor = (UserInfo) getItem(position);
		((TextView) view.findViewById(R.id.counselor_name)).setText(advisor.getDisplayName());
		((TextView) view.findViewById(R.id.counselor_type)).setText("Lv" + advisor.getLevel());
		((TextView) view.findViewById(R.id.counselor_offer_num)).setText(advisor.getOfferCount());
		((TextView) view.findViewById(R.id.counselor_address)).setText(advisor.getAddress());
		return view;
	}
}
