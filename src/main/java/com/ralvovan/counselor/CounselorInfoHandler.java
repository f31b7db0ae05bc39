/*
 * Routes results of background requests to the counselor info screen by message code. One code
 * shows the advisor, one confirms a reservation and one shows admission cases. The remaining codes
 * report the error message, and the auth codes also go to login. Each branch hides the loading
 * indicator: the admission-case branch does it last and the others do it first.
 */
package com.ralvovan.counselor;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.storage.UserSession;
import com.ralvovan.entity.UserInfo;

class CounselorInfoHandler extends Handler {

	final CounselorInfoActivity activity;
	
	CounselorInfoHandler(CounselorInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 215:
			activity.hideLoading();
			activity.showAdvisor();
			break;
			
		case 235:
			activity.hideLoading();
			// Copy the submitted phone into the session's user info only when a user is logged in
			// and the bind-phone callback has set a phone.
			if (UserSession.isLoggedIn() && activity.userPhone != null) {
				UserInfo userInfo = UserSession.getUserInfo();
				userInfo.setMobile(activity.userPhone);
			}
			activity.showReserveSuccess();
			break;

		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			String msgText = msg.getData().getString("errorMessage");
			activity.showToast(msgText);
			break;

		case 195:
		case 196:
			activity.hideLoading();
			String authMsgText = msg.getData().getString("errorMessage");
			activity.showToast(authMsgText);
			activity.gotoLogin();
			break;
			
		case 278:
			activity.showAdmissionCases();
			// Scroll back to the top once the cases are shown.
			activity.scrollView.smoothScrollTo(0, 0);
			activity.hideLoading();
			break;
			
		}
	}
	
}
