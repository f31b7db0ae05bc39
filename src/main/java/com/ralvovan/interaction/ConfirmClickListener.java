/*
 * Positive button of the update dialog. It reads the "android" download address from the "version"
 * map in UpdateManager.params, which is the same map onVersionResponse reads. It then starts the
 * download and closes the dialog if it is still showing.
 */
package com.ralvovan.interaction;

import android.content.DialogInterface;

import com.ralvovan.util.CommonUtils;

import java.util.HashMap;

/**
 * 确认下载按钮监听
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	ConfirmClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		HashMap map = CommonUtils.getMap(manager.params, "version");
		String url = CommonUtils.getString(map, "android");
		manager.download(url);
		if (manager.dialog != null && manager.dialog.isShowing()) {
			manager.dialog.dismiss();
		}
	}
}
