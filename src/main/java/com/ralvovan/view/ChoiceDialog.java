/*
 * Shows a titled list dialog and reports the tapped item's index. With a current value it shows
 * radio-style choices with that value pre-checked; otherwise it shows a plain list.
 */
package com.ralvovan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.Arrays;

/**
 * 单选列表对话框（性别、类别等），选中后回调所选的下标
 */
public class ChoiceDialog {

	public interface ChoiceListener {
		void onChoice(int which);
	}

	/**
	 * @param selected 当前已选的项，可为 null
	 */
	public static Dialog show(Activity activity, String title, String[] items, String selected,
			final ChoiceListener listener) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing here also closes the single-choice form, which otherwise stays open
				// after a tap.
				dialog.dismiss();
				if (listener != null) {
					listener.onChoice(which);
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title);
		if (selected == null) {
			builder.setItems(items, click);
		} else {
			// indexOf returns -1 when selected is not among the items, leaving nothing checked.
			builder.setSingleChoiceItems(items, Arrays.asList(items).indexOf(selected), click);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
