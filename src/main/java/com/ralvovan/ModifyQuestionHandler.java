/*
 * Turns result codes posted to ModifyQuestionActivity's handler into UI steps. Codes 195 and 196
 * toast the error and send the user to login, codes 200 to 202 show the error in a dialog, and
 * code 249 confirms and closes the screen.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

class ModifyQuestionHandler extends Handler {
    final ModifyQuestionActivity activity;

    ModifyQuestionHandler(ModifyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed here are ignored.
        switch (msg.what) {
            case 195:
            case 196:
                activity.hideLoading();
                String message = msg.getData().getString("errorMessage");

                activity.showToast(message);
                activity.gotoLogin();
                break;
            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                String errorMessage = msg.getData().getString("errorMessage");
                activity.showDialog(errorMessage);
                break;
            case 249:
                activity.showToast("修改成功");
                activity.hideLoading();
                activity.finish();
                break;
        }
    }
}
