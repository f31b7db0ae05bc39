package com.ralvovan.interaction;

import android.content.DialogInterface;

/**
 * 取消按钮监听
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	private final boolean forbidUpdate;

	CancelClickListener(UpdateManager manager, boolean forbidUpdate) {
		this.manager = manager;
		this.forbidUpdate = forbidUpdate;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	    if (forbidUpdate) {
	        System.exit(0);
	    } else {
            if (manager.dialog != null && manager.dialog.isShowing()) {
                manager.dialog.dismiss();
            }
	    }
	}
}
