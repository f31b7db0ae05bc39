/*
 * Reads the cached banner list string off the calling thread and hands it to the banner request.
 */
package com.ralvovan.ui;

import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;

class BannerLoadThread extends Thread {

    final BannerManager manager;
    private final ApiRequest request;

    BannerLoadThread(BannerManager manager, ApiRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        // Uses the same cache key that loadBanners sets on the request; the caller starts this
        // thread only when that value is non-null.
        String value = UserSession.getString("banner_list_cache");
        request.deliverCache(value);
    }

}
