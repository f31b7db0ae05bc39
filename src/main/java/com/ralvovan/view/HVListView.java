/*
 * Plain ListView subclass that adds only the inflation constructor, so it can be named in layout
 * XML.
 */
package com.ralvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 专业分类列表：在页面中与专业列表并排显示的纵向列表
 */
public class HVListView extends ListView {

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
