/*
 * Calls com.b.a.b.a with the activity and a fixed label on every touch event, so one tap makes
 * several calls; returning false leaves the event to the view.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** 找顾问: 点击搜索栏时记录事件 */
class SearchTouchListener implements View.OnTouchListener {
	final SearchCounselorFragment fragment;

	SearchTouchListener(SearchCounselorFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		com.b.a.b.a(fragment.getActivity(), "click_consultant_search");
		return false;
	}
}
