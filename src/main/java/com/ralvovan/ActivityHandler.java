/*
 * Handles request results for SourceShareActivity. Every handled code first hides the loading
 * indicator. Code 261 then binds the fresh list data. The error codes show the text carried in the
 * message Bundle under "errorMessage".
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

/**
 * 活动分享页的 Handler：活动列表到达后刷新列表，出错时提示
 */
class ActivityHandler extends Handler {
    final SourceShareActivity activity;

    ActivityHandler(SourceShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only this code refreshes the list, so a cached or network reply must reach the
            // handler as 261 to appear on screen.
            case 261:
                activity.hideLoading();
                activity.bindData();
                break;
            // 195 and 196 differ from the other errors: after the toast the user is sent to login.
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
                activity.showToast(msg.getData().getString("errorMessage"));
                break;
            default:
                break;
        }
    }
}
