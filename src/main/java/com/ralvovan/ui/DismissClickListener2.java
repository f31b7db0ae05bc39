package com.ralvovan.ui;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
  private final AlertDialog dialog;
  private final ListDialogHelper.ListDialogListener listener;

  DismissClickListener2(AlertDialog dialog, ListDialogHelper.ListDialogListener listener) {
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
