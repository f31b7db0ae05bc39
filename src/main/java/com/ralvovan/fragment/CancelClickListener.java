package com.ralvovan.fragment;

import android.app.Dialog;
import android.view.View;

/** 首页活动弹窗：关闭 */
class CancelClickListener implements View.OnClickListener {
	final FirstPageFragment fragment;
	private final Dialog dialog;

	CancelClickListener(FirstPageFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
