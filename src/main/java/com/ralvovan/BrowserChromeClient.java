/*
 * WebChromeClient that fills the screen's title view from the page title, but only when the screen
 * has no title of its own.
 */
package com.ralvovan;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvovan.base.BaseActivity;

/**
 * 浏览器界面的 WebChromeClient：界面没有给定标题时以网页标题作标题
 */
class BrowserChromeClient extends WebChromeClient {
    final BaseActivity activity;

    BrowserChromeClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        TextView titleView = (TextView) activity.findViewById(R.id.text_view_title);
        // A title already on screen is kept. An empty or null page title never overwrites it, and
        // a layout without text_view_title is skipped.
        if (titleView != null && TextUtils.isEmpty(titleView.getText()) && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
