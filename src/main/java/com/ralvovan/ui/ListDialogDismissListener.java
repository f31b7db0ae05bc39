/*
 * Click listener for a list dialog's finish button: it dismisses the dialog, then calls the
 * listener's onFinish, skipping that call when no listener was given.
 */
package com.ralvovan.ui;

import android.app.AlertDialog;
import android.view.View;

class ListDialogDismissListener implements View.OnClickListener {
  private final AlertDialog dialog;
  private final ListDialogHelper.ListDialogListener listener;

  ListDialogDismissListener(AlertDialog dialog, ListDialogHelper.ListDialogListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override
  public void onClick(View arg0) {
    this.dialog.dismiss();
    if (this.listener != null)
      this.listener.onFinish();
  }
}
