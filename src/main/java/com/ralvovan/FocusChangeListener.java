/*
 * Shows HomeSearchActivity's search history whenever the input gains focus; losing focus does not
 * hide it here.
 */
package com.ralvovan;

import android.view.View;

/**
 * 首页搜索输入框获得焦点时显示搜索历史
 */
class FocusChangeListener implements View.OnFocusChangeListener {

	final HomeSearchActivity activity;

	FocusChangeListener(HomeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.showHistory();
		}
	}
}
