/*
 * Shows a full-screen web page from the "access_url" intent extra, with JavaScript on, zoom off
 * and "/SampleAPP" added to the user agent. Back is handled only when the key is released:
 * onBackPressed does nothing and onKeyDown swallows the back press, so onKeyUp decides between
 * stepping back in page history and closing the screen.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvovan.base.BaseActivity;

/**
 * web浏览器界面
 */
public class BrowserActivity extends BaseActivity {

	WebView webView;

	TextView titleView = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_display);
		findViewById(R.id.view_back).setOnClickListener(new BackClickListener(this));
		titleView = (TextView) findViewById(R.id.text_view_title);
		webView = (WebView) findViewById(R.id.ad_webview_id);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSetting = webView.getSettings();
		
		webSetting.setAppCacheEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Appends to the default user agent instead of replacing it, so pages still see the normal
		// browser string.
		webSetting.setUserAgentString(webSetting.getUserAgentString() + "/SampleAPP");
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setSupportZoom(false); // 禁止缩放
		webSetting.setUseWideViewPort(true); // 设置可以适应分辨率的宽度
		webSetting.setBuiltInZoomControls(false);

		webSetting.setJavaScriptEnabled(true); // 允许加载javascript
		

		final BrowserWebViewClient webViewClient = new BrowserWebViewClient(this);
		webView.setWebViewClient(webViewClient);

		final BrowserChromeClient webChromeClient = new BrowserChromeClient(this);
		// 设置Web视图
		webView.setWebChromeClient(webChromeClient);

		String url = this.getIntent().getStringExtra("access_url");
		// With a missing or empty extra, nothing is loaded and the view stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	// 屏蔽默认的返回处理，返回键在onKeyUp中处理
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back press here keeps the default back handling from firing before onKeyUp
		// runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回键：网页可后退时后退，否则关闭界面
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {

		// Page history takes priority; only when there is nothing to go back to does back close
		// the screen.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {

			webView.goBack(); // goBack()表示返回webView的上一页面

			return true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

			return true;

		}

		return false;

	}



}
