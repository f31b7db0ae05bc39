/*
 * Builds a small single-column list dialog from a string-array resource, with a title and a finish
 * button. showListDialog() shows the dialog, swaps in a custom layout, and wires item clicks and
 * the finish button to the given ListDialogListener. It then sizes the window and returns the
 * dialog already visible.
 */
package com.ralvovan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;

public class ListDialogHelper {

	public static interface ListDialogListener {
		public abstract void onItemSelected(int paramInt,
				String[] paramArrayOfString, String paramString);

		public abstract void onFinish();
	}

	/** 选择对话框的回调：主值、次值（两列选择）和多选的结果 */
	public static interface IDialogCallback {
		public void onPrimaryValueSelected(int primaryValue);

		public void onSecondaryValueSelected(int secondaryValue);

		public void onSelectedItems(java.util.ArrayList<String> selectedItems);
	}

	@SuppressLint("InflateParams")
	public static Dialog showListDialog(Activity activity, String title,
			int arrayId, ListDialogHelper.ListDialogListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// show() must come before setContentView, because the AlertDialog installs its own content
		// when first shown and would replace a layout set earlier.
		dialog.show();
		final String[] items = activity.getResources().getStringArray(arrayId);
		dialog.getWindow().setContentView(
				activity.getLayoutInflater().inflate(
						R.layout.alert_dialog_normal_one_column, null));
		((TextView) dialog.findViewById(R.id.alertdialog_title))
				.setText(title);
		final ListView listView = (ListView) dialog
				.findViewById(R.id.content_list_view);
		listView.setAdapter(new StringListAdapter(activity, items));
		listView.setOnItemClickListener(new ListItemClickListener(dialog,
				listener, items));
		dialog.findViewById(R.id.btn_finish).setOnClickListener(
				new ListDialogDismissListener(dialog, listener));
		int widthInDp = 210;
		// Unit 1 is dip, so 210 dp becomes 420 px at density 2.0; the height -2 is WRAP_CONTENT.
		int widthInPx = (int) TypedValue.applyDimension(1, widthInDp, activity
				.getResources().getDisplayMetrics());
		dialog.getWindow().setLayout(widthInPx, -2);
		return dialog;
	}
}
