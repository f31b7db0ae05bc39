/*
 * Handler for NewsFensiDetailsActivity that turns result codes in Message.what into screen
 * updates. Codes 195 and 196 show the error and send the user to login. Codes 200 to 202 show the
 * error and end the refresh. Code 226 hands msg.obj to onFansResponse and ends the refresh.
 */
package com.ralvovan.userinfo;

import android.os.Handler;
import android.os.Message;

class NewsFensiDetailsHandler extends Handler {

    final NewsFensiDetailsActivity activity;

    NewsFensiDetailsHandler(NewsFensiDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 195:
            case 196:
                activity.hideLoading();
                String text = msg.getData().getString("errorMessage");
                activity.showToast(text);
                activity.gotoLogin();
                break;
            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                String error = msg.getData().getString("errorMessage");
                activity.showToast(error);
                // Error codes end the pull-to-refresh with 1, while the data code 226 ends it with
                // 0.
                activity.refreshLayout.refreshFinish(1);
                break;
            // Unlike the error branches, this branch does not call hideLoading.
            case 226:
                //粉丝详情
                activity.onFansResponse(msg.obj);
                activity.refreshLayout.refreshFinish(0);
                break;
            default:
                break;
        }
    }
}
