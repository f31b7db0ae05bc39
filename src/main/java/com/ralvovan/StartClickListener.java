/*
 * Start button on MainAcitity's guide page: tapping it builds the main view through initMainView.
 */
package com.ralvovan;

import android.view.View;

/**
 * 引导页最后一页的“开始”：进入主界面
 */
class StartClickListener implements View.OnClickListener {
	final MainAcitity activity;

	StartClickListener(MainAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initMainView();
	}
}
