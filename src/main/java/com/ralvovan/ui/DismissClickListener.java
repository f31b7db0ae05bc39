/*
 * Closes the bind-phone dialog when cancel is tapped, without calling its listener.
 */
package com.ralvovan.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

  final BindPhoneDialog dialog;

  DismissClickListener(BindPhoneDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dialog.dismiss();
  }
}
