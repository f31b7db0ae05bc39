/*
 * Returns true for every touch, consuming all events on the start image so taps do not reach the
 * views beneath it.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 启动图显示时拦下触摸，不传给下面的界面
 */
class StartTouchListener implements View.OnTouchListener {
	StartTouchListener(MainAcitity activity) {
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
