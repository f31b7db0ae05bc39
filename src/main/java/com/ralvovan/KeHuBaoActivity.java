/*
 * Hosts a remote web page in a WebView and lets two back controls walk its history. onCreate binds
 * the views, shows the loading state, then configures and loads the WebView. The hardware back key
 * and the view_back control both step back one page and only close the activity once the WebView
 * has no earlier page.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvovan.base.BaseActivity;

/**
 * 客户宝页面
 */
public class KeHuBaoActivity extends BaseActivity {
    private static final String TAG = KeHuBaoActivity.class.getSimpleName();

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kehubao);

        // Must run first: it assigns webView, which setupWebView uses right away.
        bindViews();
        showLoading();
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.loadUrl("http://khbm.app.example/");
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // Keeps the default user agent and appends a suffix rather than replacing it.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + "/ExampleAPP");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new KeHuBaoWebViewClient(this));
    }

    /**
     * Handles back on key release. With history, it goes back one page and consumes the event.
     * Without history, it finishes the activity yet still returns false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.webpage);
        findViewById(R.id.view_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.view_back:
            navigateBack();
            break;
        }
    }

    /**
     * Same history-then-finish rule as the back key, used for the view_back control.
     */
    private void navigateBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
