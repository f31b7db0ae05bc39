/*
 * Turns Handler messages into feedback in a UserProfileNavigator's activity. Codes 195 and 196
 * show the bundle's "errorMessage" and then go to login. Codes 200–202 only show that message.
 * Code 235 shows a fixed toast, and 236 calls onFollowResult.
 */
package com.ralvovan.interaction;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralvovan.base.BaseActivity;

class UserActionHandler extends Handler {
	
	final UserProfileNavigator owner;
	UserActionHandler(UserProfileNavigator owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		BaseActivity baseActivity = null;
		switch (msg.what) {	
			case 195:
			case 196:	// 失败
				Bundle bundleFollowError = msg.getData();
				String errorMessageFollowError = bundleFollowError.getString("errorMessage");
				Toast.makeText(owner.activity, errorMessageFollowError, Toast.LENGTH_SHORT).show();
				// The navigator's activity must be a BaseActivity here, or the cast throws
				// ClassCastException.
				baseActivity = (BaseActivity)owner.activity;
				baseActivity.gotoLogin();
				break;
			case 200:
			case 201:
			case 202:
				String errorMessage = msg.getData().getString("errorMessage");
				Toast.makeText(owner.activity, errorMessage, Toast.LENGTH_SHORT).show();
				break;
			case 235:	// 预约成功
				Toast.makeText(owner.activity, "预约成功", Toast.LENGTH_SHORT).show();				
				break;
			case 236:
				owner.onFollowResult();
				break;
			default:
				break;
		}
	}
	

}
