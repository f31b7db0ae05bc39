package com.ralvovan;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 讨论详情网页：页内链接在本页打开
 */
class CommunityWebViewClient extends WebViewClient {

	final CommunityDetailsActivity activity;

	CommunityWebViewClient(CommunityDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
