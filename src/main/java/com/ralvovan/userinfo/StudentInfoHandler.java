/*
 * Handler for StudentInfoActivity that maps result codes to profile updates. Codes 195 and 196
 * show the error and go to login, while 200 to 202 only show it. Code 244 parses the loaded info
 * and redraws the follow state, dynamics, tags and profile. Code 236 reads the follow result from
 * activity.responseMap to set the follow view.
 */
package com.ralvovan.userinfo;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

import java.util.HashMap;

class StudentInfoHandler extends Handler
{

    final StudentInfoActivity activity;

    StudentInfoHandler(StudentInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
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
                break;
            case 244:
                // parseStudentInfo runs before the four refresh calls, and hideLoading comes only
                // after all of them.
                activity.parseStudentInfo();
                activity.refreshFollowState();
                activity.refreshDynamicList();
                activity.refreshTagList();
                activity.refreshProfile();
                activity.hideLoading();
                break;
            case 236:
                // The follow result is read from the follow_people map in activity.responseMap,
                // not from msg, so responseMap must already hold the response when this message
                // arrives.
                HashMap map = CommonUtils.getMap(activity.responseMap, "follow_people");
                String type = CommonUtils.getString(map, "type");
                // "remove" sets the follow view to "0" with an unfollow toast, and "add" sets it
                // to "1" with a follow toast. Any other type, null included, skips both but still
                // refreshes the follow state and hides loading.
                if ("remove".equals(type))
                {
                    activity.showToast("取消关注成功");
                    activity.followView.setVerified("0");
                }
                else if ("add".equals(type))
                {
                    activity.showToast("关注成功");
                    activity.followView.setVerified("1");
                }
                activity.refreshFollowState();
                activity.hideLoading();
                break;
            default:
                break;
        }

    }
}
