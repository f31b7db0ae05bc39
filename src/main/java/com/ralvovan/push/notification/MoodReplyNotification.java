/*
 * Type 15 notification for a reply to the user's comment on a mood post; it targets the mood
 * detail activity and reads the name through getExtras().
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.mood.MoodDetailActivity;

public class MoodReplyNotification extends BaseNotification {

    @Override
    public int getType() {
        return 15;
    }

    @Override
    public Class getTargetActivity() {
        return MoodDetailActivity.class;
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
