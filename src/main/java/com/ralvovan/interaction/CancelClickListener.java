/*
 * Handles the cancel button of the update dialog that UpdateManager holds.
 */
package com.ralvovan.interaction;

import android.content.DialogInterface;

/**
 * 取消按钮监听
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	private final boolean forceUpdate;

	CancelClickListener(UpdateManager manager, boolean forceUpdate) {
		this.manager = manager;
		this.forceUpdate = forceUpdate;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	    // During a forced update, cancelling ends the whole process; otherwise only the dialog is
	    // closed, if it exists and is showing.
	    if (forceUpdate) {
	        System.exit(0);
	    } else {
            if (manager.dialog != null && manager.dialog.isShowing()) {
                manager.dialog.dismiss();
            }
	    }
	}
}
