package com.ralvovan.fragment;

import com.ralvovan.interaction.ApiRequest;

/**
 * 首页案例列表的缓存读取（见 com.ralvovan.CacheLoadThread）
 */
class CacheLoadThread extends com.ralvovan.CacheLoadThread {

    CacheLoadThread(FirstPageFragment fragment, ApiRequest request) {
        super(fragment, request);
    }
}
