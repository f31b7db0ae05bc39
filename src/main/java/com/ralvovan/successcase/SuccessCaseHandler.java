/*
 * Dispatches response codes to SuccessCaseListAcitivity; codes other than those listed do nothing.
 */
package com.ralvovan.successcase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SuccessCaseHandler extends Handler {
    final SuccessCaseListAcitivity activity;

    SuccessCaseHandler(SuccessCaseListAcitivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {

            // Each of these codes hides loading, then shows the bundle's errorMessage as a toast.
            case 200:
            case 201:
            case 202: {
                activity.hideLoading();
                Bundle bundle = msg.getData();
                String errorMessage = bundle.getString("errorMessage");
                activity.showToast(errorMessage);
                break;
            }
            // Same as above, followed by a jump to the login screen.
            case 195:
            case 196: {
                activity.hideLoading();
                Bundle bundle = msg.getData();
                String errorMessage = bundle.getString("errorMessage");
                activity.showToast(errorMessage);
                activity.gotoLogin();
                break;
            }

            case 278: {//刷新数据完成
                // The list is rebuilt before the loading indicator is removed.
                activity.refreshList();
                activity.hideLoading();
                break;
            }
        }
    }
}
