/*
 * Type 12 notification for a new comment on the user's answer, targeting the question detail
 * activity with a fixed title.
 */
package com.ralvovan.push.notification;

import com.ralvovan.QuestionDetailActivity;

public class QuestionReplyNotification extends BaseNotification {

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public Class getTargetActivity() {
        return QuestionDetailActivity.class;
    }

    @Override
    public String getTitle() {
        return "我的回答有了新评论";
    }
}
