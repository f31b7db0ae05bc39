/*
 * A list adapter base that keeps its rows in a List and answers count, item and id queries from
 * it. Subclasses draw the rows, since getView here returns null. The app, activity and context
 * fields are filled from the App singleton when the adapter is created.
 */
package com.ralvovan.pulllayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;

import java.util.List;

/**
 * 下拉刷新、上拉加载的列表控件的适配器
 */
public class PullLayoutAdapter extends BaseAdapter {
	/** 列表数据 */
	protected List items = null;
	public App app = App.getInstance();
	/** 上下文 */
	public BaseActivity activity = App.getInstance().getTopActivity();
	/** 应用上下文（加载布局、资源） */
	public App context = app;

	public PullLayoutAdapter(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem does not make this check.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 获取数据
	 */
	public List getItems() {
		return items;
	}

}
