package com.ralvovan.userinfo;

import com.ralvovan.cache.CacheUtils;
import com.ralvovan.interaction.ApiRequest;

class NewsSixinLoadThread extends Thread {

    final NewsSixinChatActivity activity;
    private final ApiRequest callback;

    NewsSixinLoadThread(NewsSixinChatActivity activity, ApiRequest callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        String key = NewsSixinChatActivity.getChatPersonId();
        callback.handleResponse(CacheUtils.read(key));
    }

}
