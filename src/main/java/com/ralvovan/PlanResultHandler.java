/*
 * Handles FreeApplyActivity's application results, hiding loading for each handled code. Code 247
 * stores the bound phone on the session user and then saves and shows the plan. Errors toast the
 * "errorMessage" text, and 195/196 also send the user to login.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.storage.UserSession;

/**
 * 自助留学的 Handler：申请提交成功后保存方案并显示结果
 */
class PlanResultHandler extends Handler {
    final FreeApplyActivity activity;

    PlanResultHandler(FreeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 247:
                activity.hideLoading();
                // The phone is copied only for a logged-in user who entered one, e.g. after
                // LoginCallback.onSubmit set activity.phone. Otherwise the session keeps its old
                // mobile.
                if (UserSession.isLoggedIn() && activity.phone != null) {
                    UserSession.getUserInfo().setMobile(activity.phone);
                }
                activity.savePlanAndRefresh();
                break;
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
