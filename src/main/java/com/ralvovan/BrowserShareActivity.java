/*
 * Shows a web page in a WebView, opened through start, which packs the URL, title and share flag
 * into Intent extras that onCreate reads back. onCreate runs initViews before bindClicks and
 * configureWebView, since both use the views it looks up. The page loads in onResume, and the back
 * key and back button step through WebView history before finishing. The activity registers itself
 * under two JavaScript names, so page scripts can fetch the login token through getEvaluate, which
 * checks the page host first, or open the dialer through startCallPhone.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvovan.storage.UserSession;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.util.ShareUtil;

import java.util.Arrays;
import java.util.List;

public class BrowserShareActivity extends BaseActivity {
	
	WebView webView ;
	TextView titleView = null;
	private View shareButton=null;
	String title = null;
	private String url = null;
	/**
	 * Defaults to true when the launcher gave no share extra; when false, bindClicks hides the
	 * share button instead of wiring it.
	 */
	private boolean shareEnabled = true;
	
	boolean reloadPending = false;
	/** 只有本应用评估页面所在的站点能取到登录凭证 */
	private static final List<String> TRUSTED_HOSTS = Arrays.asList("tf.campusapp.example", "tf.service.example");
	/**
	 * Kept as a field so getEvaluate can read the client's pageUrl whenever a script calls it.
	 */
	private BrowserWebViewClient webViewClient = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_share);
		Intent intent = getIntent();
		url = intent.getStringExtra("access_url");
		title = intent.getStringExtra("title");
		shareEnabled = intent.getBooleanExtra("share", true);
		initViews();
		bindClicks();
		configureWebView();
		titleView.setText(title);
	}
	
	public void initViews() {
		titleView = (TextView) findViewById(R.id.text_view_title);
		((TextView) findViewById(R.id.tv_error)).setText("加载失败，点击重试");
		webView = (WebView) findViewById(R.id.ad_webview_id);
		shareButton = findViewById(R.id.share);
	}
	
	protected void bindClicks() {
		findViewById(R.id.view_back).setOnClickListener(this);
		if(shareEnabled){
			shareButton.setOnClickListener(this);
		}else{
			shareButton.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void configureWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Appends a fixed suffix to the stock user agent string sent with each request.
		String mUserAgent = webSettings.getUserAgentString()+"/ShunshunAPP";
		webSettings.setUserAgentString(mUserAgent);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webViewClient = new BrowserWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		
		// Both names expose the same object, so a script can reach getEvaluate and startCallPhone
		// under either name.
		webView.addJavascriptInterface(this, "android_shunshun_js");
		webView.addJavascriptInterface(this, "share_toWechat_js");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key-down keeps the base class from acting on it, so onKeyUp alone
		// decides between going back in history and finishing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			ShareUtil.share(title, title, url);
			break;
		case R.id.view_back:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		// Retry tap reloads the starting URL, not the current history page; an empty URL does
		// nothing.
		case R.id.no_data:
			
			if (!TextUtils.isEmpty(url)) {
				webView.loadUrl(url);
			}
			break;
		}
	}
	
	@JavascriptInterface
	public String getEvaluate() {
		String pageUrl = webViewClient.pageUrl;
		if (pageUrl != null && TRUSTED_HOSTS.contains(Uri.parse(pageUrl).getHost()) && checkLogin()) {// 判断是否登录
			// Returns an empty string rather than null when no user info is stored.
			return UserSession.getUserInfo() == null ? "" : UserSession.getUserInfo().getToken();
		}
		return "";
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the first after onCreate, so coming back to the activity
		// loads the starting URL again.
		if(!TextUtils.isEmpty(url)){
			webView.loadUrl(url);
		}
		super.onResume();
	}
	
	@JavascriptInterface
	public void startCallPhone(String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in; the number is put into the
		// tel: URI as given.
		String inputNumber = "tel:" + phoneNumber;
		this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(inputNumber)));
	}
	
	public static void start(String title, String url, boolean shareEnable) {
		// Prefers the top activity as the launching context and falls back to the application
		// object.
		Context activity = App.getInstance().getTopActivity() != null ? App.getInstance().getTopActivity() : App.getInstance();
		Intent intent = new Intent(activity, BrowserShareActivity.class);
		if (!(activity instanceof Activity)) {
			// no screen open (a push): start in a new task
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("access_url", url);
		intent.putExtra("title", title);
		intent.putExtra("share", shareEnable);
		activity.startActivity(intent);
	}
}
