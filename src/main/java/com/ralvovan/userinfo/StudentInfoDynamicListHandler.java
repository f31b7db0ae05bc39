/*
 * Handler for StudentInfoDynamicListActivity that maps result codes to list updates. Codes 195 and
 * 196 show the error and go to login. Codes 200 to 202 show the error and end the refresh with 1.
 * Code 245 hands msg.obj to onDynamicList.
 */
package com.ralvovan.userinfo;

import android.os.Handler;
import android.os.Message;

/**
 * 申请顾问-所有动态
 */
class StudentInfoDynamicListHandler extends Handler {

    final StudentInfoDynamicListActivity activity;

    StudentInfoDynamicListHandler(StudentInfoDynamicListActivity activity) {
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
                activity.refreshLayout.refreshFinish(1);
                break;
            // Neither hideLoading nor refreshFinish is called in this branch, unlike the error
            // branches.
            case 245:
                //动态
                activity.onDynamicList(msg.obj);
                break;
            default:
                break;
        }

    }
}
