/*
 * Takes the phone number and code from the bind-phone dialog, stores them on the fragment, and
 * only then calls postApplication.
 */
package com.ralvovan.fragment;

import com.ralvovan.ui.BindPhoneDialog;

/** 留学申请页: 绑定手机号（手机号与验证码）后提交申请 */
class ApplyStepListener implements BindPhoneDialog.BindPhoneListener {
	final AbroadPlanFragment fragment;

	ApplyStepListener(AbroadPlanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubmit(String phone, String code) {
		fragment.userPhone = phone;
		fragment.applyCode = code;
		fragment.postApplication();
	}
}
