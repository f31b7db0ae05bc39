/*
 * Delivers UserRegisterActivity's request results. Codes 200 to 202 hide loading and show the
 * error text as a toast. Code 203 hands off to onAccountReady, and 204 shows a fixed toast.
 */
package com.ralvovan.login;

import android.os.Handler;
import android.os.Message;

class UserRegisterHandler extends Handler {
    final UserRegisterActivity activity;

    UserRegisterHandler(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 200:
        case 201:
        case 202:
            activity.hideLoading();
            String s = message.getData().getString("errorMessage");
            // Unlike the other login handlers, errors appear here as a toast, not a dialog.
            activity.showToast(s);
            break;

        case 203:
            activity.onAccountReady();
            break;

        case 204:
            activity.showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f");
            break;
        }
    }
}
