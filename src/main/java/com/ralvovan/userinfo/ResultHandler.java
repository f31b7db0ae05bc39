/*
 * Handles replies for the subscription-news list: errors are shown, some end in the login page,
 * and the list data goes to the activity for parsing.
 */
package com.ralvovan.userinfo;

import android.os.Handler;
import android.os.Message;

/**
 * 订阅消息列表的应答处理
 */
class ResultHandler extends Handler {

    final NewsOrderDetailsActivity activity;

    ResultHandler(NewsOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Both codes show the error and then go to the login page.
            case 195:
            case 196:
                activity.hideLoading();
                activity.showToast(msg.getData().getString("errorMessage"));
                activity.gotoLogin();
                break;
            // These codes show the error and also end the pull-to-refresh animation.
            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                activity.showToast(msg.getData().getString("errorMessage"));
                activity.refreshLayout.refreshFinish(1);
                break;
            // The list data is in msg.obj; this case leaves the loading view as it is.
            case 252:
                activity.parseNotifyList(msg.obj);
                break;
            default:
                break;
        }
    }
}
