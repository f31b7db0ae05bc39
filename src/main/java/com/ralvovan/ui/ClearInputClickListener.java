/*
 * Empties the dialog's input field when the clear icon is tapped, whichever step is active.
 */
package com.ralvovan.ui;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {

  final BindPhoneDialog dialog;

  ClearInputClickListener(BindPhoneDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.inputField.setText("");
  }
}
