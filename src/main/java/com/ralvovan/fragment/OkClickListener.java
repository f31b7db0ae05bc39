/*
 * Closes the activity dialog if it is showing, then opens the given title and link through
 * BrowserShareActivity. The page opens even when the dialog is null.
 */
package com.ralvovan.fragment;

import android.app.Dialog;
import android.view.View;

import com.ralvovan.BrowserShareActivity;

/** 首页活动弹窗：关闭弹窗，打开活动页（可分享） */
class OkClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final String title;
	private final String link;

	OkClickListener(FirstPageFragment fragment, Dialog dialog, String title, String link) {
		this.dialog = dialog;
		this.title = title;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		BrowserShareActivity.start(title, link, true);
	}
}
