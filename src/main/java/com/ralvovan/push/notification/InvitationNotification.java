/*
 * Type 2 invitation notification that targets the community details activity and puts the
 * inviter's name from extras at the start of its title.
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.userinfo.NewsComunityDetailsActivity;

public class InvitationNotification extends BaseNotification {

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public Class getTargetActivity() {
        return NewsComunityDetailsActivity.class;
    }

    @Override
    public String getTitle() {
        String userName = null;
        if (extras != null && extras.containsKey("user_name")) {
            userName = extras.getString("user_name");
        }
        // Null extras, a missing key or an empty name all fall back to a fixed anonymous label.
        userName = TextUtils.isEmpty(userName) ? "匿名用户" : userName;

        return userName + "邀请您回答问题";
    }
}
