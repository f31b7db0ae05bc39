/*
 * Handles ChooseTagActivity's publish results, hiding loading for each handled code. Codes 195/196
 * toast and go to login, and 200–202 show the error in a dialog. Code 213 toasts success, sets
 * RESULT_OK and closes the screen.
 */
package com.ralvovan;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/** 发布问题的应答 */
class PublishHandler extends Handler {
	final ChooseTagActivity activity;

	PublishHandler(ChooseTagActivity activity) {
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
			activity.showDialog(msg.getData().getString("errorMessage"));
			break;
		case 213:
			activity.hideLoading();
			activity.showToast("发布成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		}
	}
}
