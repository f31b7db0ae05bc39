/*
 * Delivers reset results to UserResetPasswordActivity. Codes 200 to 202 hide loading and show the
 * errorMessage text in a dialog. Code 259 hides loading and opens the finish screen, and other
 * codes are ignored.
 */
package com.ralvovan.login;

import android.os.Handler;
import android.os.Message;

class UserResetPasswordHandler extends Handler {
	final UserResetPasswordActivity activity;

	UserResetPasswordHandler(UserResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			String s = message.getData().getString("errorMessage");
			activity.showDialog(s);
			break;

		case 259:
			activity.hideLoading();
			activity.gotoFinish();
			break;
		}
	}
}
