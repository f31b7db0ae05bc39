/*
 * Back button for BrowserActivity: it steps back through the WebView history while any exists, and
 * closes the screen only once no page is left to return to.
 */
package com.ralvovan;

import android.view.View;

/**
 * 浏览器界面的返回按钮：网页可后退时后退，否则关闭界面
 */
class BackClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BackClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
