/*
 * Turns the SMS request's results into dialog changes on the handler's thread, hiding the loading
 * indicator in every case it handles.
 */
package com.ralvovan.ui;

import android.os.Handler;
import android.os.Message;

class BindPhoneHandler extends Handler {

  final BindPhoneDialog dialog;

  BindPhoneHandler(BindPhoneDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message message) {
    super.handleMessage(message);
    String errorMessage = null;

    switch (message.what) {
      // Matches the request code set in sendSmsCode.
      case 204:// 验证码已发送
        dialog.activity.hideLoading();
        dialog.switchToCodeInput();
        break;
      case 195:
      // After the toast the user is sent to login; the dialog itself is not dismissed here.
      case 196:// 提示错误并跳转登录
        dialog.activity.hideLoading();
        errorMessage = message.getData().getString("errorMessage");
        dialog.activity.showToast(errorMessage);
        dialog.activity.gotoLogin();
        break;
      // Shows the server text from the "errorMessage" bundle entry and leaves the dialog on its
      // current step.
      case 200:
      case 201:
      case 202:
        dialog.activity.hideLoading();
        errorMessage = message.getData().getString("errorMessage");
        dialog.activity.showToast(errorMessage);
        break;
      default:
        break;
    }

  }
}
