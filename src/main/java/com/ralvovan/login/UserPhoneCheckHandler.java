/*
 * Routes phone check results. Codes 200 to 202 hide loading and show the error text. Code 204
 * stores the account uid on the activity. Code 258 stores the account's pass_code and opens the
 * password reset screen.
 */
package com.ralvovan.login;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

import java.util.HashMap;

class UserPhoneCheckHandler extends Handler {
	final UserPhoneCheckActivity activity;

	UserPhoneCheckHandler(UserPhoneCheckActivity activity) {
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

		case 204:
			HashMap hashmap = CommonUtils.getMap(activity.responseCache,
					"account");
			// The uid comes from the account map inside the activity's responseCache.
			activity.uid = CommonUtils.getString(hashmap, "uid");
			activity.showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f");
			break;

		case 258:
			activity.hideLoading();
			HashMap account = CommonUtils.getMap(activity.responseCache,
					"account");
			// passcode is assigned before openResetPassword runs, so that call sees the new value.
			activity.passcode = CommonUtils.getString(account, "pass_code");
			activity.openResetPassword();
			break;
		}
	}
}
