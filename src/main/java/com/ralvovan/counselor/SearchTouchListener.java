/*
 * Handles touches on the search view by calling com.b.a.b.a with the application context and the
 * string click_consultant_search, without consuming the touch.
 */
package com.ralvovan.counselor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SearchTouchListener implements OnTouchListener {
	final SearchCounselorActivity activity;
	
	SearchTouchListener(SearchCounselorActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This runs for every motion event of a touch, such as down, move and up, not once per
		// tap.
		com.b.a.b.a(activity.getApplicationContext(), "click_consultant_search");
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
	
}
