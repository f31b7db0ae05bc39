/*
 * Consumes every touch on the view it is attached to by returning true, so no event falls through
 * the drawer to the screen below.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 侧滑菜单拦下触摸，不传给菜单下面的界面
 */
class DrawerTouchListener implements View.OnTouchListener {
	DrawerTouchListener(MainAcitity activity) {
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
