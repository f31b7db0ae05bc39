/*
 * Type 3 notification for a new answer to the user's own question, targeting the community details
 * activity with a fixed title.
 */
package com.ralvovan.push.notification;

import com.ralvovan.userinfo.NewsComunityDetailsActivity;

public class QuestionAnswerNotification extends BaseNotification {

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public Class getTargetActivity() {
        return NewsComunityDetailsActivity.class;
    }

    @Override
    public String getTitle() {
        return "您提出的问题有了新回答";
    }
}
