/*
 * Adapter showing each string of a notification list as one TextView row built from
 * text_view_item, with positions as ids.
 */
package com.ralvovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.R;

import java.util.ArrayList;

/**
 * 订阅消息列表的适配器：每条是一段文字（消息内容和时间）
 */
public class NotifyAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> list;

	public NotifyAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Returns the same list object the adapter reads, so callers can change it in place and then
	 * call notifyDataSetChanged.
	 */
	public ArrayList<String> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both inflated and recycled rows are cast straight to TextView, so text_view_item must
		// have a TextView at its root.
		TextView view = (TextView) (convertView != null ? convertView
				: View.inflate(context, R.layout.text_view_item, null));
		view.setText(list.get(position));
		return view;
	}
}
