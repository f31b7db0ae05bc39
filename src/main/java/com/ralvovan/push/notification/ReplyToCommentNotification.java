/*
 * Type 13 notification for a reply to the user's comment, targeting the question detail activity
 * and reading the replier's name through getExtras().
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.QuestionDetailActivity;

public class ReplyToCommentNotification extends BaseNotification {

    @Override
    public int getType() {
        return 13;
    }

    @Override
    public Class getTargetActivity() {
        return QuestionDetailActivity.class;
    }

    @Override
    public String getTitle() {
        String title = "回复了我的评论";
        // Without a non-empty user_name, the title is just the suffix.
        if (getExtras() != null && getExtras().containsKey("user_name")
                && !TextUtils.isEmpty(getExtras().getString("user_name"))) {
            title = getExtras().getString("user_name") + title;
        }
        return title;
    }
}
