/*
 * Background thread that reads a cached string from UserSession, keyed by
 * NewsSixinChatActivity.getChatPersonId(), and passes it to the request callback's deliverCache.
 */
package com.ralvovan.userinfo;

import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;

class NewsSixinLoadThread extends Thread {

    final NewsSixinChatActivity activity;
    private final ApiRequest callback;

    NewsSixinLoadThread(NewsSixinChatActivity activity, ApiRequest callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The key is taken from a static accessor on the activity, not from the activity field
        // held here.
        String key = NewsSixinChatActivity.getChatPersonId();
        callback.deliverCache(UserSession.getString(key));
    }

}
