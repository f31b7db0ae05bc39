/*
 * Keeps KeHuBaoActivity's page navigation inside its WebView. It hides the activity's loading
 * indicator when a page finishes. The error callback hides it as well, so a failed load does not
 * leave the indicator spinning.
 */
package com.ralvovan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 客户宝页面的 WebViewClient：链接在页面内打开，加载完成后关闭进度框
 */
class KeHuBaoWebViewClient extends WebViewClient {
    final KeHuBaoActivity activity;

    KeHuBaoWebViewClient(KeHuBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.hideLoading();
    }
}
