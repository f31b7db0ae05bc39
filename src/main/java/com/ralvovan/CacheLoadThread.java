/*
 * On a background thread, reads the cached response stored in UserSession under the request's
 * cache key. When one exists, it hands that response to the request to deliver.
 */
package com.ralvovan;

import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;

/**
 * 在后台读出请求的本地缓存（ApiRequest 成功时按 cacheKey 存下的数据），
 * 先把它当作一次成功的应答交给界面（owner：发起请求的界面），网络应答随后再刷新
 */
public class CacheLoadThread extends Thread {
    private final ApiRequest request;

    public CacheLoadThread(Object owner, ApiRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        String cached = UserSession.getString(request.getCacheKey());
        // No stored entry means nothing is delivered from this thread.
        if (cached != null) {
            request.deliverCache(cached);
        }
    }
}
