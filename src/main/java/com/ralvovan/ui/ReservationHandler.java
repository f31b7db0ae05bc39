/*
 * Turns reservation result messages into UI feedback. Codes 195 and 196 show the error text and go
 * to login, 200 to 202 only show it, 235 reports success, and other codes are ignored.
 */
package com.ralvovan.ui;

import android.os.Handler;
import android.os.Message;

class ReservationHandler extends Handler {
	final AdvisorReservation owner;

	ReservationHandler(AdvisorReservation owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String errorMessage;
		switch (msg.what) {
		case 195:
		case 196:
			// 加载完毕
			owner.activity.hideLoading();
			errorMessage = msg.getData().getString("errorMessage");
			owner.activity.showToast(errorMessage);
			owner.activity.gotoLogin();
			break;
		case 200:
		case 201:
		case 202:
			// 加载完毕
			owner.activity.hideLoading();
			errorMessage = msg.getData().getString("errorMessage");
			owner.activity.showToast(errorMessage);
			break;
		// Success is handled before the loading indicator is hidden.
		case 235:
			// 预约成功
			owner.onReserveSuccess();
			// 加载完毕
			owner.activity.hideLoading();
			break;
		default:
			break;
		}
	}
}
