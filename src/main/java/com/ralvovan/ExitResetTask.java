/*
 * Timer task that clears MainAcitity's exitPending flag; it runs on the Timer thread, not the UI
 * thread.
 */
package com.ralvovan;

import java.util.TimerTask;

/**
 * 两秒内未再按返回键，退出提示失效
 */
class ExitResetTask extends TimerTask {
	final MainAcitity activity;

	ExitResetTask(MainAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
