/*
 * Type 14 mood-comment notification that targets the mood detail activity and builds its title
 * from getExtras() rather than the field.
 */
package com.ralvovan.push.notification;

import android.text.TextUtils;

import com.ralvovan.mood.MoodDetailActivity;

public class MoodCommentNotification extends BaseNotification {

    @Override
    public int getType() {
        return 14;
    }

    @Override
    public Class getTargetActivity() {
        return MoodDetailActivity.class;
    }

    @Override
    public String getTitle() {
        String title = "评论了我的说说";
        // A non-empty user_name is put before the suffix; otherwise a fixed generic subject is, so
        // the suffix never stands alone.
        if (getExtras() != null && getExtras().containsKey("user_name")
                && !TextUtils.isEmpty(getExtras().getString("user_name"))) {
            title = getExtras().getString("user_name") + title;
        } else {
            title = "有人" + title;
        }
        return title;
    }
}
