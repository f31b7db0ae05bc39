/*
 * Starts a topic search in CreateTopicActivity after each edit that leaves non-blank text;
 * clearing the field or typing only spaces sends no request.
 */
package com.ralvovan;

import android.text.Editable;
import android.text.TextWatcher;

/** 输入话题时搜索已有的话题 */
class TopicSearchWatcher implements TextWatcher {
    final CreateTopicActivity activity;

    TopicSearchWatcher(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each qualifying edit calls searchTopics once, so typing five letters issues five
        // searches.
        if (s.toString().trim().length() > 0) {
            activity.searchTopics();
        }
    }
}
