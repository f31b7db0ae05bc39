/*
 * Dispatches submission results posted to this handler by their message code. Success hides the
 * loading indicator, stores the phone for a logged-in user and opens the result page. Codes 195
 * and 196, and codes 200 to 202, hide loading and toast the bundle's errorMessage; only the first
 * pair also sends the user to login.
 */
package com.ralvovan.visaservice;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.storage.UserSession;

/**
 * InputActivity使用的Handler.
 */
class InputActivityHandler extends Handler {

    private final InputActivity owner;

    InputActivityHandler(InputActivity inputActivity) {
        super();
        this.owner = inputActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 247: // 提交成功
                this.owner.hideLoading();
                // The stored mobile changes only when a user is logged in and the activity's phone
                // is non-null, for example after the phone-binding dialog submits.
                if (UserSession.isLoggedIn() && this.owner.phone != null)
                    UserSession.getUserInfo().setMobile(this.owner.phone);
                this.owner.openResultPage();
                break;

            case 195:
            case 196:
                this.owner.hideLoading();
                String text = message.getData().getString("errorMessage");
                this.owner.showToast(text);
                this.owner.gotoLogin();
                break;

            case 200:
            case 201:
            case 202:
                this.owner.hideLoading();
                String content = message.getData().getString("errorMessage");
                this.owner.showToast(content);
                break;
            // Any other code is ignored, and the loading indicator stays up.
            default:
                break;
        }
    }
}
