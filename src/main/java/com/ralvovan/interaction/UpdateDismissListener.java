/*
 * Reports the end of the update flow to UpdateManager's listener whenever the update dialog
 * closes, whether by a button, the back key or release().
 */
package com.ralvovan.interaction;

import android.content.DialogInterface;

/**
 * 升级隐藏监听
 */
class UpdateDismissListener implements DialogInterface.OnDismissListener {
	final UpdateManager manager;

	UpdateDismissListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		if (manager.listener != null) {
			manager.listener.onFinished();
		}
	}
}
