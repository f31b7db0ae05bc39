/*
 * Applies result messages for the American high school detail screen to its activity, choosing the
 * branch by the what code. The follow branches read the activity's followMap and focusMap fields
 * to set the followButton label. Error codes hide loading and show the errorMessage string from
 * the message data; 195 and 196 also go to login.
 */
package com.ralvovan.school.detail;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.R;
import com.ralvovan.util.CommonUtils;

import java.util.HashMap;

class AmericaHighSchoolDetailHandler extends Handler {

    final AmericaHighSchoolDetailActivity activity;

    AmericaHighSchoolDetailHandler(AmericaHighSchoolDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 267:
                activity.onDataLoaded();
                activity.hideLoading();
                break;
            case 207:
                activity.parseQuestionList(msg.obj);
                activity.showQuestion();
                activity.hideLoading();
                break;
            case 229:
                HashMap followMap = CommonUtils.getMap(activity.followMap, "focus_topic");
                String type = CommonUtils.getString(followMap, "type");
                // Only "remove" and "add" change the label and show a toast. Any other or missing
                // type just hides loading.
                if ("remove".equals(type)) {
                    activity.followButton.setText("关注");
                    activity.showToast("取消成功");
                } else if ("add".equals(type)) {
                    activity.followButton.setText("已关注");
                    activity.showToast("关注成功");
                }
                activity.hideLoading();
                break;
            case 239:
                HashMap resultMap = CommonUtils.getMap(activity.focusMap, "check_focus");
                String isFollowed = CommonUtils.getString(resultMap, "focus_status");
                // Only "0" shows 关注. A null or any other status shows 已关注, and loading is not
                // hidden here.
                if ("0".equals(isFollowed)) {
                    activity.followButton.setText("关注");
                } else {
                    activity.followButton.setText("已关注");
                }
                break;
            case 270:
                activity.showToast(R.string.school_detail_ask_success);
                activity.hideLoading();
                break;

            case 195:
            case 196:
                activity.hideLoading();
                // errorMsg is declared in this case, but its scope is the whole switch block, so
                // the 200–202 branch reuses the name. That branch must assign it before use,
                // because this initializer does not run when control jumps straight to case 200.
                String errorMsg = msg.getData().getString("errorMessage");
                activity.showToast(errorMsg);
                activity.gotoLogin();
                break;

            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                errorMsg = msg.getData().getString("errorMessage");
                activity.showToast(errorMsg);
                break;

            default:
                break;
        }
    }

}
