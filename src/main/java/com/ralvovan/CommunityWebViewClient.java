/*
 * Keeps every link tapped on a community detail page inside the same WebView by loading it there
 * and returning true.
 */
package com.ralvovan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 讨论详情网页：页内链接在本页打开
 */
class CommunityWebViewClient extends WebViewClient {

	CommunityWebViewClient(CommunityDetailsActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
