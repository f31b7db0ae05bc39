/*
 * Handles replies to the plan form's submit: code 247 leads to the result screen, the listed error
 * codes show a toast, and all other codes are ignored.
 */
package com.ralvovan.ui.abroadplan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvovan.storage.UserSession;

class ChooseSchoolHandler extends Handler {
    final AbroadPlanChooseSchoolActivity activity;

    ChooseSchoolHandler(AbroadPlanChooseSchoolActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 247:
                this.activity.hideLoading();
                // Stores the newly bound number in the session, so a later submit no longer shows
                // the binding dialog; this is skipped when no phone was entered or the user is
                // logged out.
                if (UserSession.isLoggedIn() && (this.activity.phone != null)) {
                    UserSession.getUserInfo().setMobile(this.activity.phone);
                }
                this.activity.openResult();
                break;
            case 200:
            case 201:
            case 202: {
                this.activity.hideLoading();
                Bundle bundle = msg.getData();
                String errorMessage = bundle.getString("errorMessage");
                this.activity.showToast(errorMessage);
                break;
            }
            // Like the codes above, plus a redirect to login.
            case 195:
            case 196: {
                this.activity.hideLoading();
                Bundle bundle = msg.getData();
                String errorMessage = bundle.getString("errorMessage");
                this.activity.showToast(errorMessage);
                this.activity.gotoLogin();
                break;
            }
            default:
                break;
        }
    }
}
