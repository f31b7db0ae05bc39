/*
 * Handles the reply to saving an education entry by hiding the loading view and then showing an
 * error, sending the user to log in or closing the page with the school.
 */
package com.ralvovan.userinfo;

import android.os.Handler;
import android.os.Message;

/** 保存教育经历的结果 */
class EducationHandler extends Handler {
	final EditUserEducationActivity activity;

	EducationHandler(EditUserEducationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Both codes show the error and then go to the login page.
		case 195:
		case 196:
			activity.hideLoading();
			activity.showToast(msg.getData().getString("errorMessage"));
			activity.gotoLogin();
			break;
		// These codes only show the error message and leave the page open.
		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			activity.showToast(msg.getData().getString("errorMessage"));
			break;
		// Only this code leads to finishWithSchool, which ends the edit.
		case 250:
			activity.hideLoading();
			activity.finishWithSchool();
			break;
		// Other codes are ignored, and the loading view stays visible.
		default:
			break;
		}
	}
}
