/*
 * Takes the phone number and code submitted from the bind-phone dialog, stores both on the
 * counselor info screen, then sends the reservation.
 */
package com.ralvovan.counselor;

import com.ralvovan.ui.BindPhoneDialog;

class CounselorInfoCallback implements BindPhoneDialog.BindPhoneListener {
	final CounselorInfoActivity activity;
	
	CounselorInfoCallback(CounselorInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSubmit(String phone, String code) {
		activity.userPhone = phone;
		activity.code = code;
		activity.submitReserve();
	}
	
}
