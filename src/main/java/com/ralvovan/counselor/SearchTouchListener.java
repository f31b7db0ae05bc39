package com.ralvovan.counselor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.analytics.agent.EventTracker;

class SearchTouchListener implements OnTouchListener {
	final SearchCounselorActivity activity;
	
	SearchTouchListener(SearchCounselorActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		EventTracker.onEvent(activity.getApplicationContext(), "click_consultant_search");
		return false;
	}
	
}
