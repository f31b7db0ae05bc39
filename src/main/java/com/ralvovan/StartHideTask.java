/*
 * Timer task that hides MainAcitity's start image. The Timer runs it off the UI thread, so the
 * view change is posted through runOnUiThread.
 */
package com.ralvovan;

import android.view.View;

import java.util.TimerTask;

/**
 * 启动图显示一秒后隐藏（回到界面线程）
 */
class StartHideTask extends TimerTask {
	final MainAcitity activity;

	StartHideTask(MainAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startImageView.setVisibility(View.GONE);
			}
		});
	}
}
