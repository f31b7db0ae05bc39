/*
 * Dispatches result messages for the input activity on msg.what. Code 266 hides loading and moves
 * on to querying cases. Error codes hide loading and toast the data Bundle's "errorMessage"
 * string, and two of them also send the user to login.
 */
package com.ralvovan.chooseschool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ChooseSchoolInputHandler extends Handler {
    final ChooseSchoolInputActivity activity;

    ChooseSchoolInputHandler(ChooseSchoolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String errorMessage;
        Bundle data;
        switch (msg.what) {
            // Loading is hidden before queryCases is called, so the next query starts from a
            // cleared indicator.
            case 266:
                activity.hideLoading();
                activity.queryCases();
                break;
            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                data = msg.getData();
                errorMessage = data.getString("errorMessage");
                activity.showToast(errorMessage);
                break;
            // Same as the error codes above, plus gotoLogin after the toast. Unlisted codes do
            // nothing.
            case 195:
            case 196:
                activity.hideLoading();
                data = msg.getData();
                errorMessage = data.getString("errorMessage");
                activity.showToast(errorMessage);
                activity.gotoLogin();
                break;
            default:
                break;
        }
    }
}
