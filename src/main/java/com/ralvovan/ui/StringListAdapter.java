/*
 * Adapter that shows each string of a fixed array as one row, using one TextView per row.
 */
package com.ralvovan.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.R;

class StringListAdapter extends BaseAdapter {
	private final Activity activity;
	private final String[] items;

	StringListAdapter(Activity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Recycled views are reused as they are; the inflated layout's root must be a TextView, or
		// the cast fails.
		TextView v = (TextView) (view != null ? view : View.inflate(
				this.activity, R.layout.text_view_item, null));
		v.setText(this.items[position]);
		return v;
	}

	@Override
	public long getItemId(int arg0) {
		// Ids and items are not provided: every id is 0 and getItem returns null, so only the
		// position identifies a row.
		return 0L;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public int getCount() {
		return items.length;
	}
}
