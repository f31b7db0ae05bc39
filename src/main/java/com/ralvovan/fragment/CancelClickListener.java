/*
 * Closes the given dialog on click. If the dialog is null or not showing, the click does nothing.
 */
package com.ralvovan.fragment;

import android.app.Dialog;
import android.view.View;

/** 首页活动弹窗：关闭 */
class CancelClickListener implements View.OnClickListener {
	private final Dialog dialog;

	CancelClickListener(FirstPageFragment fragment, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
