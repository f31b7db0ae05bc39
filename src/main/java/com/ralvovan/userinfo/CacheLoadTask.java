/*
 * Runs on its own thread and hands the locally cached subscription-news reply for the current user
 * to the request's callback, so the list can show before the network reply arrives.
 */
package com.ralvovan.userinfo;

import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;

/**
 * 先把本地缓存的订阅消息交给请求的回调显示
 */
class CacheLoadTask extends Thread {

    final NewsOrderDetailsActivity activity;
    private final ApiRequest callback;

    CacheLoadTask(NewsOrderDetailsActivity activity, ApiRequest callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The cache key is per user, so a user must be logged in; getUserInfo is dereferenced
        // directly.
        String key = "my_news_consult_cache" + UserSession.getUserInfo().getUserId();
        // The cached string may be null when nothing has been cached for this user.
        callback.deliverCache(UserSession.getString(key));
    }
}
