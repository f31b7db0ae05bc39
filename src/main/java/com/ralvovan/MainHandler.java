/*
 * Handles results for BaseActivity screens, hiding loading for each handled code. Error codes
 * toast the "errorMessage" text, and 195/196 also go to login. Code 240 casts the activity to
 * MainAcitity and saves the profile found in its requestParams. It then redraws the drawer's head
 * area.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.base.BaseActivity;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面的消息处理：请求出错时提示，登录失效时去登录
 */
class MainHandler extends Handler {
    final BaseActivity activity;

    MainHandler(BaseActivity activity) {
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
                break;
            case 240: {
                // 侧滑菜单（MainAcitity）取到的当前用户资料：保存后刷新头像与名字
                MainAcitity main = (MainAcitity) activity;
                // Only a logged-in session stores the reply; when logged out, userInfo is left as
                // it was.
                if (UserSession.isLoggedIn()) {
                    ArrayList educations = CommonUtils.getArrayList(main.requestParams, "education_experience_list");
                    // The first education entry is saved with user_info, or null when the list is
                    // missing or empty; e.g. a three-entry list saves only entry 0.
                    UserSession.saveAccount(CommonUtils.getMap(main.requestParams, "user_info"),
                            educations == null || educations.isEmpty() ? null : (HashMap) educations.get(0));
                    main.userInfo = UserSession.getUserInfo();
                }
                // The head is redrawn in both cases, so it reflects the current login state.
                main.refreshUserHead();
                break;
            }
            default:
                break;
        }
    }
}
