/*
 * Type 9 private-message notification that targets the private message details activity and puts
 * the sender's name from extras at the start of its title.
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.userinfo.NewsSixinDetailsActivity;

public class PrivateMessageNotification extends BaseNotification {

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public Class getTargetActivity() {
        return NewsSixinDetailsActivity.class;
    }

    @Override
    public String getTitle() {
        String userName = null;
        if (extras != null && extras.containsKey("user_name")) {
            userName = extras.getString("user_name");
        }
        // Null extras, a missing key or an empty name fall back to the anonymous label.
        userName = TextUtils.isEmpty(userName) ? "匿名用户 " : userName;

        return userName + "私信了您";
    }
}
