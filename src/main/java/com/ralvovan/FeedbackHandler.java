/*
 * Maps feedback-submit results for AdviceCommitActivity to UI actions, hiding loading for each
 * handled code. Errors toast the "errorMessage" text, and 195/196 also go to login. Code 234
 * thanks the user and closes the screen.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

/** 意见反馈提交的结果 */
class FeedbackHandler extends Handler {
	final AdviceCommitActivity activity;

	FeedbackHandler(AdviceCommitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 195:
		case 196:
			activity.hideLoading();
			activity.showToast(msg.getData().getString("errorMessage"));
			activity.gotoLogin();
			break;
		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			activity.showToast(msg.getData().getString("errorMessage"));
			break;
		case 234:
			activity.hideLoading();
			activity.showToast("提交成功，感谢您的意见");
			activity.finish();
			break;
		default:
			break;
		}
	}
}
