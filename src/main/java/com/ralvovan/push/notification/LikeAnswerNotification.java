/*
 * Type 4 notification that someone liked the user's answer; it targets the community details
 * activity and puts the liker's name from extras at the start of its title.
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.userinfo.NewsComunityDetailsActivity;

public class LikeAnswerNotification extends BaseNotification {

    @Override
    public int getType() {
        return 4;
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
        // Null extras, a missing key or an empty name fall back to the anonymous label.
        userName = TextUtils.isEmpty(userName) ? "匿名用户 " : userName;

        return userName + "赞了您的回答";
    }
}
