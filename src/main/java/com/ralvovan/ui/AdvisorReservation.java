/*
 * Starts a reservation with one advisor for the logged-in user and posts it asynchronously.
 * reserve() decides whether to refuse an advisor, submit at once, or first ask for a phone number
 * through a dialog whose callback holds this instance. Responses go to the handler built in the
 * constructor.
 */
package com.ralvovan.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;

import java.util.HashMap;

public class AdvisorReservation {
	BaseActivity activity = null;
	private Handler handler = null;
	private String advisorUid = null;
	private HashMap params = null;
	String verifyCode = null;
	String phone = null;

	public AdvisorReservation(BaseActivity activity, String advisorUid) {
		this.activity = activity;
		this.advisorUid = advisorUid;

		initHandler();
	}

	public void reserve() {
		// 报名用户统计
		com.b.a.b.a(activity, "click_reserve");

		// Nothing happens unless checkLogin() returns true, and advisors are refused before the
		// mobile number is checked.
		if (activity.checkLogin()) {
			if (UserSession.getUserInfo().isAdvisor()) {
				activity.showToast("您是顾问，无法预约");
			} else if (!TextUtils.isEmpty(UserSession.getUserInfo().getMobile())) {
				submitReservation();
			} else {
				BindPhoneDialog dialog = new BindPhoneDialog(activity);
				dialog.setListener(new PhoneVerifyCallback(this));
				dialog.show();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new ReservationHandler(this);
	}

	public void submitReservation() {
		activity.showLoading();

		if (params == null)
			params = new HashMap();
		// params is reused across calls and emptied here. It goes to ApiRequest, while the body
		// actually posted is the separate requestParams map.
		params.clear();

		ApiRequest request = new ApiRequest(handler, params);
		request.setRequestCode(235);

		HashMap requestParams = new HashMap();
		requestParams.put("advisor_uid", advisorUid);

		// Phone and code come from the package-visible fields phone and verifyCode. This class
		// never assigns them, so they stay null unless they are set from outside.
		if (UserSession.getUserInfo().hasNoMobile()) {
			requestParams.put("user_phone", phone);
			requestParams.put("code", verifyCode);
		}

		ApiClient.postAsync(activity.getApplicationContext(),
				"http://api.service.example/account/api/subscribe_customer_insert/",
				requestParams, request);
	}

	final void onReserveSuccess() {
		activity.showToast("预约成功");
	}
}
