/*
 * Routes response codes for the case detail screen to CaseDetailActivity; codes that are not
 * listed are ignored.
 */
package com.ralvovan.successcase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CaseDetailHandler extends Handler {
    final CaseDetailActivity activity;

    CaseDetailHandler(CaseDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {

            // These codes carry an errorMessage string in the message data, which is shown as a
            // toast after loading ends.
            case 200:
            case 201:
            case 202: {
                activity.hideLoading();
                Bundle bundle = msg.getData();
                String errorMessage = bundle.getString("errorMessage");
                activity.showToast(errorMessage);
                break;
            }
            // Shows the same toast, then the activity sends the user to login.
            case 195:
            case 196: {
                activity.hideLoading();
                Bundle bundle = msg.getData();
                String errorMessage = bundle.getString("errorMessage");
                activity.showToast(errorMessage);
                activity.gotoLogin();
                break;
            }

            // Data callbacks run before hideLoading, so the indicator stays up while the screen
            // fills.
            case 280: {
                activity.onOffersLoaded();
                activity.hideLoading();
                break;
            }
            case 278: {
                activity.onAdmissionListLoaded();
                activity.hideLoading();
                break;
            }
        }
    }
}
