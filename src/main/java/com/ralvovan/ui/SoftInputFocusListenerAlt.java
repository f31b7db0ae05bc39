/*
 * Forces the soft keyboard to stay visible in the bind-phone dialog's window whenever the watched
 * view gains focus; losing focus changes nothing.
 */
package com.ralvovan.ui;

import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListenerAlt implements View.OnFocusChangeListener {

  final BindPhoneDialog owner;

  SoftInputFocusListenerAlt(BindPhoneDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onFocusChange(View view, boolean focused) {
    if (focused) {
      owner.dialog.getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }
}
