/*
 * Adds edge tests for PullToRefreshLayout. An empty list can always be pulled both ways; otherwise
 * the first or last adapter item must sit fully inside the padding.
 */
package com.ralvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可在 PullToRefreshLayout 中下拉刷新、上拉加载的 ListView
 */
public class PullableListView extends ListView {

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 没有条目或第一条完全露出时可以下拉 */
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
	}

	/** 没有条目或最后一条完全露出时可以上拉 */
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// The last visible item's child index is last minus first position: positions 5 to 12 give
		// child 7.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight() - getPaddingBottom();
	}
}
