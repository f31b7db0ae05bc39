/*
 * Handles the retry tap on the school detail error view, which SchoolDetailWebViewClient installs
 * after a failed page load. It reloads the school's share URL with the WebView's cache and history
 * cleared, then calls loadData on the activity again.
 */
package com.ralvovan.school.detail;

import android.text.TextUtils;
import android.view.View;

class SchoolDetailRetryListener implements View.OnClickListener {

    final SchoolDetailWebViewClient client;

    SchoolDetailRetryListener(SchoolDetailWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onClick(View view) {
        String url = client.activity.school.getShare();
        // An empty or null share URL makes the tap do nothing, so the error view stays shown.
        if (!TextUtils.isEmpty(url)) {
            client.activity.webView.clearCache(true);
            client.activity.webView.clearHistory();
            client.activity.webView.loadUrl(url);
            client.activity.loadData();
        }
    }
}
