/*
 * Maps msg.what codes to actions on the edit-details activity. 195 and 196 toast the bundled
 * errorMessage and then go to login. 200 to 202 only toast it. 246 toasts success and closes the
 * page. 250 just closes the page. Every handled code except 250 first hides the loading indicator.
 */
package com.ralvovan.userinfo;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.R;

/** 修改一项个人资料的结果 */
class UserInfoHandler extends Handler {
	final EditUserInfoDetailsActivity activity;

	UserInfoHandler(EditUserInfoDetailsActivity activity) {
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
		case 246:
			activity.hideLoading();
			activity.showToast(R.string.edit_success);
			activity.finishWithContent();
			break;
		case 250:
			activity.finishWithContent();
			break;
		default:
			break;
		}
	}
}
