/*
 * Drives a two-step phone binding dialog from one button. At step 1 it checks the typed phone
 * number and requests an SMS code; at any other step it treats the input as the code and submits
 * both.
 */
package com.ralvovan.ui;

import android.view.View;

import com.ralvovan.entity.InputValidator;

class PhoneDialogClickListener implements View.OnClickListener {
  final BindPhoneDialog dialog;

  PhoneDialogClickListener(BindPhoneDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View arg0) {
    if (this.dialog.step == 1) {
      if (!InputValidator.isPhoneNumber(this.dialog.inputField.getText().toString().trim())) {
        this.dialog.activity.showToast("手机号码格式不正确");
        return;
      }
      // An invalid number returns early with a toast, so the phone is stored only after it passes
      // validation.
      this.dialog.pendingPhone = this.dialog.inputField.getText().toString().trim();
      this.dialog.sendSmsCode();
      return;
    }
    if (this.dialog.dialog != null) {
      this.dialog.dialog.dismiss();
    }
    // The dialog closes before the code is stored and handed to the listener together with the
    // phone saved at step 1.
    this.dialog.pendingCode = this.dialog.inputField.getText().toString().trim();
    if (this.dialog.listener != null)
      this.dialog.listener.onSubmit(this.dialog.pendingPhone, this.dialog.pendingCode);
  }
}
