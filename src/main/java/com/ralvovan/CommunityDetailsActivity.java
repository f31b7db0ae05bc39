/*
 * Shows a discussion page in a WebView and lets the user share it through OnekeyShare. The page
 * URL and title come from the launching intent's extras. Sharing starts either from the share
 * view's click or from page script calling startShare through the bridge object named
 * share_toWechat_js. onCreate runs initViews before initData, because initData writes to titleView
 * and initWebView uses webView.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;

/**
 * 讨论详情
 */
public class CommunityDetailsActivity extends BaseActivity {

	private WebView webView;
	private TextView titleView;
	//链接时的地址
	private String linkUrl = null;
	//链接时的标题
	private String linkTitle = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_details);
		
		initViews();
		// Must follow initViews; otherwise titleView and webView would still be null here.
		initData();
		bindClickListeners();
	}
	
	private void initData(){
		// With no extras, linkTitle and linkUrl stay null, but the WebView is still configured.
		if(getIntent().getExtras() != null){
			linkTitle = getIntent().getExtras().getString("linktitle");
			titleView.setText(linkTitle);
			linkUrl = getIntent().getExtras().getString("linkurl");
		}
		initWebView();
	}
	
	private void bindClickListeners(){
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}
	
	public void initViews(){
		titleView = (TextView) findViewById(R.id.text_view_title);
		titleView.setMaxEms(8);
		webView = (WebView)findViewById(R.id.htmlpage);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webView.loadUrl(linkUrl);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Exposes this activity to page script, so only its @JavascriptInterface method,
		// startShare, is callable from the page.
		webView.addJavascriptInterface(this, "share_toWechat_js");
		// Appends "/SampleAPP" to the WebView's current user agent rather than replacing it.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "/SampleAPP");

		webView.setWebViewClient(new CommunityWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.share:
			startShare();
			break;
		case R.id.view_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the UI thread when called from onClick, and on the bridge thread when called from
	 * script; show is posted to the UI thread so both paths work.
	 */
	@JavascriptInterface
	public void startShare() {
		com.b.a.b.a(getApplicationContext(), "click_activity");
		ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		// 直接分享，不显示编辑页
		oks.setSilent(true);
		// 标题
		oks.setTitle(linkTitle);
		// 标题的网络链接
		oks.setTitleUrl(linkUrl);
		// 分享文本
		try {
			// Only the share text falls back to a fixed message when the title is null or empty;
			// setTitle above still receives linkTitle unchanged.
			if(TextUtils.isEmpty(linkTitle)){
				oks.setText("暂无人回答");
			}else{
				oks.setText(linkTitle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 图片的本地路径
		oks.setImagePath(App.getInstance().getShareImagePath());
		// 分享链接
		oks.setUrl(linkUrl);
		// 启动分享界面（脚本桥接线程上调用，回到界面线程）
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				oks.show(CommunityDetailsActivity.this);
			}
		});
	}
}
