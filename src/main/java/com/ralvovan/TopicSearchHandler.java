/*
 * Handles topic-search replies for CreateTopicActivity without touching any loading indicator.
 * Codes 200–202 toast the "errorMessage" text, and 220 parses the topics found.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

/** 搜索话题的应答 */
class TopicSearchHandler extends Handler {
    final CreateTopicActivity activity;

    TopicSearchHandler(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
            case 201:
            case 202:
                activity.showToast(msg.getData().getString("errorMessage"));
                break;
            case 220:
                activity.parseTopics();
                break;
        }
    }
}
