/*
 * Builds AlertDialogs with fixed OK and Cancel labels. The create methods only build the dialog,
 * while showConfirmDialog and showHelpDialog also show it. The int overload of showHelpDialog
 * first resolves both string resources through the activity.
 */
package com.ralvovan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogHelper {

	public static Dialog createDialog(Activity activity, String message) {
		// Delegates with a null title, giving a message-only dialog.
		return createDialog(activity, null, message);
	}

	public static Dialog createDialog(Activity activity, String title, String message) {
		// The OK button has no listener, so tapping it only closes the dialog.
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).create();
	}

	public static Dialog createConfirmDialog(Activity activity, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton("确定", okListener).setNegativeButton("取消", cancelListener).create();
	}

	/**
	 * Returns the shown dialog so the caller can dismiss it later.
	 */
	public static Dialog showConfirmDialog(Activity activity, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		Dialog dialog = createConfirmDialog(activity, message, okListener, cancelListener);
		dialog.show();
		return dialog;
	}

	public static void showHelpDialog(Activity activity, String title, String message) {
		createDialog(activity, title, message).show();
	}

	public static void showHelpDialog(Activity activity, int titleId, int messageId) {
		showHelpDialog(activity, activity.getString(titleId), activity.getString(messageId));
	}
}
