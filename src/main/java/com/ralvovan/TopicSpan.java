/*
 * Clickable text span that, when tapped, opens TopicActivity for the topic it wraps. It passes a
 * TopicInfo under text_entity, the key TopicActivity reads in readIntentData.
 */
package com.ralvovan;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.b.a.b;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.entity.TopicInfo;

class TopicSpan extends ClickableSpan {
    final QuestionDetailActivity activity;
    private final TextEntity entity;

    TopicSpan(QuestionDetailActivity activity, TextEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View widget) {
        b.a(activity, "click_topic");
        // Only id and title are copied; the focus status is left to TopicActivity's own check
        // request.
        TopicInfo item = new TopicInfo();
        item.setId(entity.getId());
        item.setTitle(entity.getTitle());
        Intent intent = new Intent(activity, TopicActivity.class);
        intent.putExtra("text_entity", item);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 设置文字的颜色
        ds.setColor(0xff0058d2);
        // 去掉下划线
        ds.setUnderlineText(false);
    }
}
