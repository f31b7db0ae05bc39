/*
 * Type 8 notification that the user gained a follower; it targets the fan details activity and
 * puts the follower's name from extras at the start of its title.
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.userinfo.NewsFensiDetailsActivity;
import com.ralvovan.util.LogUtils;

public class NewFanNotification extends BaseNotification {
    public NewFanNotification() {
        super();
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public Class getTargetActivity() {
        // Logs each time the target class is requested.
        LogUtils.log("NewFanNotification", "getTargetActivityClass");
        return NewsFensiDetailsActivity.class;
    }

    @Override
    public String getTitle() {
        String userName = null;
        if (extras != null && extras.containsKey("user_name")) {
            userName = extras.getString("user_name");
        }
        // Absent or empty names fall back to the anonymous label.
        userName = TextUtils.isEmpty(userName) ? "匿名用户 " : userName;

        return userName + "关注了您";
    }

}
