/*
 * Shared handler for request replies: it handles the error codes itself and passes every other
 * message to an optional listener.
 */
package com.ralvovan.ui;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.view.PullToRefreshLayout;

public class ResponseHandler extends Handler {
	public static abstract interface MessageListener {
		public abstract void onMessage(Message paramMessage);
	}

	private BaseActivity activity = null;
	private MessageListener listener = null;

	public ResponseHandler(BaseActivity activity, MessageListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void handleMessage(Message msg) {
		String err;
		PullToRefreshLayout ptfl;
		switch (msg.what) {
		// These two codes show the bundle's errorMessage and then send the user to the login
		// screen.
		case 196:
		case 195:
			activity.hideLoading();
			err = msg.getData().getString("errorMessage");
			activity.showToast(err);
			activity.gotoLogin();
			break;
		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			err = msg.getData().getString("errorMessage");
			activity.showToast(err);
			// Only activities whose layout has refresh_view get their pull-to-refresh state
			// closed; elsewhere the lookup returns null and is skipped.
			ptfl = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
			if (ptfl != null) {
				ptfl.refreshFinish(1);
			}
			break;
		default:
			if (listener != null)
				listener.onMessage(msg);
			break;
		}
	}
}
