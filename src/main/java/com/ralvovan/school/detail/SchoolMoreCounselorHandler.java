/*
 * Routes request results for the more-counselors screen to its activity. Code 207 shows the
 * counselor page, 195 and 196 show the error and go to login, and 200–202 show the error and end
 * the refresh with 1. Any other code is ignored, so loading stays shown.
 */
package com.ralvovan.school.detail;

import android.os.Handler;
import android.os.Message;

class SchoolMoreCounselorHandler extends Handler {

	final SchoolMoreCounselorActivity activity;

	SchoolMoreCounselorHandler(SchoolMoreCounselorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 207:
			activity.showCounselors();
			activity.hideLoading();
			break;

		case 195:
		case 196:
			activity.hideLoading();
			String errorMsg = msg.getData().getString("errorMessage");
			activity.showToast(errorMsg);
			activity.gotoLogin();
			break;
		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			errorMsg = msg.getData().getString("errorMessage");
			activity.showToast(errorMsg);
			activity.refreshLayout.refreshFinish(1);
			break;
		}
	}
}
