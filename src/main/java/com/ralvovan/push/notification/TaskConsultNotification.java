/*
 * Type 7 notification that someone wants to consult the user, targeting the task details activity
 * and naming the sender from extras.
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.userinfo.NewsTaskDetailsActivity;

public class TaskConsultNotification extends BaseNotification {

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public Class getTargetActivity() {
        return NewsTaskDetailsActivity.class;
    }

    @Override
    public String getTitle() {
        String userName = null;
        if (extras != null && extras.containsKey("user_name")) {
            userName = extras.getString("user_name");
        }
        // Null extras, a missing key or an empty name fall back to the anonymous label.
        userName = TextUtils.isEmpty(userName) ? "匿名用户 " : userName;

        return userName + "想要咨询您问题";
    }
}
