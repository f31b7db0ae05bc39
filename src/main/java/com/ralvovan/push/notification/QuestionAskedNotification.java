/*
 * Type 5 notification that someone asked the user a question, targeting the community details
 * activity and naming the asker from extras.
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.userinfo.NewsComunityDetailsActivity;

public class QuestionAskedNotification extends BaseNotification {

    @Override
    public int getType() {
        return 5;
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
        userName = TextUtils.isEmpty(userName) ? "匿名用户" : userName;

        return userName + "向您提出了问题";
    }
}
