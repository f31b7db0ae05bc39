/*
 * Handles InviteAnswerActivity's replies, hiding loading for each handled code. Codes 195/196
 * toast and go to login. Codes 200–202 toast and close the refresh with 1. Code 214 parses the
 * user list and closes the refresh with 0. Code 224 confirms an invitation.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

/** 邀请回答: 搜索用户与邀请的应答 */
class UserSearchHandler extends Handler {
    final InviteAnswerActivity activity;

    UserSearchHandler(InviteAnswerActivity activity) {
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
                activity.showToast(msg.getData().getString("errorMessage"));
                // refreshFinish gets 1 here and 0 after a successful user list, so the refresh
                // indicator ends in either outcome.
                activity.refreshLayout.refreshFinish(1);
                break;
            case 214:
                activity.hideLoading();
                activity.parseUsers();
                activity.refreshLayout.refreshFinish(0);
                break;
            case 224:
                activity.hideLoading();
                // Code 224 leaves the list and refresh state untouched.
                activity.showToast("邀请成功");
                break;
        }
    }
}
