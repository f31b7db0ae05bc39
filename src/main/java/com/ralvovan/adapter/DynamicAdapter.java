/*
 * Binds each Notice in a pull-to-refresh list to a DynamicView, reusing the recycled row when one
 * is supplied and otherwise inflating dynamic_layout_item.
 */
package com.ralvovan.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ralvovan.R;
import com.ralvovan.entity.Notice;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.view.DynamicView;

import java.util.List;

public class DynamicAdapter extends PullLayoutAdapter {

	public DynamicAdapter(List list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(activity, R.layout.dynamic_layout_item, null);
		} else {
			view = convertView;
		}
		// No holder is cached, so the DynamicView is looked up on every call, and setData replaces
		// whatever a recycled row showed.
		DynamicView dynamicView = (DynamicView) view.findViewById(R.id.dynamic_view);
		Notice item = (Notice) getItem(position);
		dynamicView.setData(item);
		return view;
	}

}
