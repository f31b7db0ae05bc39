/*
 * Drives the school detail WebView and switches the activity between page content and its no_data
 * view. onReceivedError sets the activity's isLoaded flag and shows no_data with a retry listener.
 * onPageFinished shows the content only when that flag is unset, then clears it, so the flag
 * covers one load at a time.
 */
package com.ralvovan.school.detail;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvovan.R;
import com.ralvovan.util.LogUtils;

class SchoolDetailWebViewClient extends WebViewClient {

    final SchoolDetailActivity activity;

    SchoolDetailWebViewClient(SchoolDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link followed inside the page loads in this same WebView after its cache and
        // history are wiped. Returning true marks the URL as handled here.
        view.clearCache(true);
        view.clearHistory();
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelling the handler stops the load whenever there is a certificate error.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        LogUtils.log(activity.className, " h5 error code : ", errorCode);
        LogUtils.log(activity.className, " h5 error description : ",
                description);
        // Set before the views are hidden so the onPageFinished that follows this error keeps
        // no_data on screen.
        activity.isLoaded = true;
        activity.webView.setVisibility(View.GONE);
        activity.findViewById(R.id.content_view).setVisibility(View.GONE);
        activity.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.no_data).setOnClickListener(new SchoolDetailRetryListener(this));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!activity.isLoaded) {
            activity.webView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.content_view).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.no_data).setVisibility(View.GONE);
        }
        // Reset after every page. After an error, this finish keeps no_data up, and the next
        // finish after a retry sees false and shows the content.
        activity.isLoaded = false;
        super.onPageFinished(view, url);
    }
}
