/*
 * Lets a ListView grow to fit all its rows instead of scrolling.
 */
package com.ralvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表条目里的列表：不滚动，按全部条目的高度展开
 */
public class SListView extends ListView {

	public SListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits the size bits of a MeasureSpec, and AT_MOST lets the ListView add up
		// every row's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
