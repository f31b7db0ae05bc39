/*
 * Hides the activity's loading indicator for any message, including the tag submission reply; no
 * code-specific handling follows.
 */
package com.ralvovan.ui;

import android.os.Handler;
import android.os.Message;

class InterestTagHandler extends Handler {

  final InterestTagDialog dialog;

  InterestTagHandler(InterestTagDialog interestTagDialog) {
    this.dialog = interestTagDialog;
  }

  @Override
  public void handleMessage(Message message) {
    this.dialog.activity.hideLoading();

    switch (message.what) {
      default:
        break;
    }
  }

}
