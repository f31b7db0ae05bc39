/*
 * Closes a list dialog when a row is tapped, then reports the tapped index, the whole item array
 * and that row's string to an optional listener.
 */
package com.ralvovan.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	private final AlertDialog dialog;
	private final ListDialogHelper.ListDialogListener listener;
	private final String[] items;

	ListItemClickListener(AlertDialog dialog, ListDialogHelper.ListDialogListener listener, String[] items) {
		this.dialog = dialog;
		this.listener = listener;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int pos, long arg3) {
		// The dialog is dismissed first, so it closes even when no listener is set.
		this.dialog.dismiss();
		if (this.listener != null)
			this.listener.onItemSelected(pos, this.items, this.items[pos]);
	}
}
