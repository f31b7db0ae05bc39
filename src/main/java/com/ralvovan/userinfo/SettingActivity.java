/*
 * Settings screen that shows the app version, keeps a news toggle in step with UserSession and
 * routes taps to feedback, browser pages, an update check, logout or back. In onCreate, initViews
 * must run first, because loadNewsSetting and bindListeners both use the toggle it finds. The
 * activity itself handles every click, and onClick chooses the action by view id. onResume shows
 * the logout button only while a user is logged in.
 */
package com.ralvovan.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvovan.AdviceCommitActivity;
import com.ralvovan.BrowserActivity;
import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.data.remote.api.AboutUrls;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UpdateManager;
import com.ralvovan.interaction.ApiClient;

import java.util.HashMap;

/**
 * 个人设置
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Stays null until initViews runs.
     */
    private ToggleButton toggleNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();
        // The stored value is applied before the listener is attached, so this setChecked does not
        // call onCheckedChanged and write the same value back.
        loadNewsSetting();
        bindListeners();
    }

    private void loadNewsSetting() {
        toggleNews.setChecked(UserSession.isNewsEnabled());
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Passing this requires the activity to be a View.OnClickListener; onClick sorts the taps
        // by view id.
        findViewById(R.id.view_back).setOnClickListener(this);
        findViewById(R.id.advise).setOnClickListener(this);
        findViewById(R.id.msg_notify).setOnClickListener(this);
        findViewById(R.id.law).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        toggleNews.setOnCheckedChangeListener(this);
    }

    public void initViews() {
        toggleNews = (ToggleButton) findViewById(R.id.toggle_news);
        ((TextView) findViewById(R.id.version)).setText("V" + UpdateManager.getVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advise:
                // When checkLogin returns false, no screen is opened here.
                if (checkLogin()) {
                    startActivity(new Intent(this, AdviceCommitActivity.class));
                }
                break;
            case R.id.law:
                openBrowser("http://api.example/m/client/statement/");
                break;
            case R.id.about:
                openBrowser(AboutUrls.aboutUrl);
                break;
            case R.id.check_update:
                checkUpdate();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.view_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void openBrowser(String url) {
        Intent intent = new Intent(SettingActivity.this, BrowserActivity.class);
        // BrowserActivity gets the page address under the extra key access_url.
        intent.putExtra("access_url", url);
        startActivity(intent);
    }

    private void checkUpdate() {
        UpdateManager.getInstance(this).checkUpdate();
    }

    private void logout() {
        Handler mHandler = new Handler();
        HashMap data = new HashMap();

        // 建立数据回调
        ApiRequest request = new ApiRequest(mHandler, data);

        // The request runs asynchronously with no parameters. The session is cleared and the
        // screen is closed at once, without waiting for the server to respond.
        ApiClient.postAsync(getApplicationContext(), "http://api.example/account/api/logout/", null, request);
        UserSession.clear();
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change of the toggle is saved straight away; nothing is batched until the screen
        // closes.
        UserSession.setNewsEnabled(isChecked);
    }

    @Override
    protected void onDestroy() {
        // Releases the update manager before the base class tears the activity down.
        UpdateManager.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the button updates when a login or logout on another
        // screen brings the user back here.
        if (UserSession.isLoggedIn()) {
            findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_logout).setVisibility(View.GONE);
        }
    }
}
