/*
 * Type 1 notification for a new answer to a followed question, targeting the community details
 * activity with a fixed title.
 */
package com.ralvovan.push.notification;

import com.ralvovan.userinfo.NewsComunityDetailsActivity;

public class FollowedQuestionNotification extends BaseNotification {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Class getTargetActivity() {
        return NewsComunityDetailsActivity.class;
    }

    @Override
    public String getTitle() {
        return "您关注的问题有了新回答";
    }
}
