/*
 * Keeps a browser screen's WebView loading every link in place and records the address of the page
 * being loaded. It also drives the screen's loading and error views. A page start hides the
 * no_data view, and a finish or an error hides the loading indicator. An error also shows no_data
 * with the activity as its click listener, so a tap on it goes to the activity.
 */
package com.ralvovan;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvovan.base.BaseActivity;

/**
 * 浏览器界面的 WebViewClient：链接在本界面打开，
 * 加载时显示进度，加载失败时显示"加载失败，点击重试"
 */
class BrowserWebViewClient extends WebViewClient {
    final BaseActivity activity;
    /** 正在加载的页面地址（脚本桥接线程上读取） */
    volatile String pageUrl = null;

    BrowserWebViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the address in the same view and returning true keeps each followed link inside
        // this WebView instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageUrl = url;
        // The view is looked up on each call and may be absent from the activity's layout, hence
        // the null checks here and in onReceivedError.
        View error = activity.findViewById(R.id.no_data);
        if (error != null) {
            error.setVisibility(View.GONE);
        }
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
        View error = activity.findViewById(R.id.no_data);
        if (error != null) {
            error.setVisibility(View.VISIBLE);
            error.setOnClickListener(activity);
        }
    }
}
