/*
 * Turns each result message for the American college detail screen into changes on the activity it
 * holds. The message's what code picks the activity methods to run, and most branches end by
 * hiding the loading indicator. The follow branches (229, 239) read maps kept in the activity's
 * fields rather than anything in the message.
 */
package com.ralvovan.school.detail;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.R;
import com.ralvovan.util.CommonUtils;

import java.util.HashMap;

class AmericaCollegeDetailHandler extends Handler {

    final AmericaCollegeDetailActivity activity;

    AmericaCollegeDetailHandler(AmericaCollegeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read up front for every message. It is null when the sender put no errorMessage in the
        // data Bundle, and the 200–202 branch passes it to showToast unchanged.
        String errorMsg = msg.getData().getString("errorMessage");
        switch (msg.what) {
            case 267:
                activity.onSchoolLoaded();
                activity.hideLoading();
                break;
            case 207:
                activity.handleQuestionData(msg.obj);
                activity.bindAnswer();
                activity.hideLoading();
                break;
            case 229:
                // The button label and toast follow the type found under focus_topic. "remove"
                // sets the label back to 关注 and "add" sets 已关注. Any other or missing type changes
                // nothing and shows no toast, and the branch only hides loading.
                HashMap followMap = CommonUtils.getMap(activity.followResult, "focus_topic");
                String type = CommonUtils.getString(followMap, "type");
                if ("remove".equals(type)) {
                    activity.submitView.setText("关注");
                    activity.showToast("取消成功");
                } else if ("add".equals(type)) {
                    activity.submitView.setText("已关注");
                    activity.showToast("关注成功");
                }
                activity.hideLoading();
                break;
            case 239:
                HashMap resultMap = CommonUtils.getMap(activity.focusResult, "check_focus");
                String isFollowed = CommonUtils.getString(resultMap, "focus_status");
                // Only the exact string "0" counts as not followed. A missing map or status gives
                // null, which falls to the else branch and shows 已关注. This branch leaves the
                // loading indicator as it is.
                if ("0".equals(isFollowed)) {
                    activity.submitView.setText("关注");
                } else {
                    activity.submitView.setText("已关注");
                }
                break;
            case 270:
                activity.showToast(R.string.school_detail_ask_success);
                activity.hideLoading();
                break;

            case 195:
            case 196:
                // After the error toast, gotoLogin sends the user on to login.
                activity.hideLoading();
                errorMsg = msg.getData().getString("errorMessage");
                activity.showToast(errorMsg);
                activity.gotoLogin();
                break;

            case 200:
            case 201:
            case 202:
                activity.hideLoading();
                activity.showToast(errorMsg);
                break;

            default:
                break;
        }
    }

}
