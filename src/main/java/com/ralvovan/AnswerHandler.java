/*
 * Turns ModifyAnswerActivity's request results into UI actions, hiding the loading indicator first
 * for each handled code. Codes 195/196 toast and go to login. Codes 200–202 show the
 * "errorMessage" text in a dialog instead of a toast. Codes 209 and 212 close the screen with
 * RESULT_OK.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

class AnswerHandler extends Handler {
    final ModifyAnswerActivity activity;

    AnswerHandler(ModifyAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 195:
            case 196:
                activity.hideLoading();
                activity.showToast(msg.getData().getString("errorMessage"));
                activity.gotoLogin();
                break;
            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                activity.showDialog(msg.getData().getString("errorMessage"));
                break;
            case 209:
            case 212:
                activity.hideLoading();
                // 209 and 212 share the closing path; only the toast text differs, e.g. 209 gives
                // 回答成功 and 212 gives 修改成功.
                activity.showToast(msg.what == 209 ? "回答成功" : "修改成功");
                // setResult must come before finish so the result travels back with the closing
                // activity.
                activity.setResult(ModifyAnswerActivity.RESULT_OK);
                activity.finish();
                break;
        }
    }
}
