/*
 * Settings screen: a toggle mirrors and writes the session's news-enabled flag. Other rows open
 * feedback, a statement page, the about screen or an update check, and a button logs out. onCreate
 * must find the views before syncing the toggle and binding listeners, since both use the
 * newsToggle field. The logout button's visibility is recomputed on each resume, so it follows the
 * current login state when the screen is shown again.
 */
package com.ralvovan.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvovan.AdviceCommitActivity;
import com.ralvovan.BrowserShareActivity;
import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UpdateManager;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
  private ToggleButton newsToggle;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    initViews();
    // The checked state is set before the listener is attached, so this initial sync does not
    // write back to the session.
    syncNewsToggle();
    bindClickListeners();
  }

  private void syncNewsToggle() {
    newsToggle.setChecked(UserSession.isNewsEnabled());
  }

  private void bindClickListeners() {
    findViewById(R.id.view_back).setOnClickListener(this);
    findViewById(R.id.advise).setOnClickListener(this);
    findViewById(R.id.msg_notify).setOnClickListener(this);
    findViewById(R.id.law).setOnClickListener(this);
    findViewById(R.id.about).setOnClickListener(this);
    findViewById(R.id.check_update).setOnClickListener(this);
    findViewById(R.id.btn_logout).setOnClickListener(this);
    newsToggle.setOnCheckedChangeListener(this);
  }

  public void initViews() {
    newsToggle = (ToggleButton) findViewById(R.id.toggle_news);
    TextView versionTextView = (TextView) findViewById(R.id.version);
    versionTextView.setText("V" + UpdateManager.getVersionName());
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.advise: {
        // Feedback opens only when checkLogin returns true.
        if (checkLogin()) {
          startActivity(new Intent(this, AdviceCommitActivity.class));
        }
        break;
      }
      case R.id.law: {
        openUrl("http://api.service.example/m/client/statement/");
        break;
      }
      case R.id.about: {
        startActivity(new Intent(this, AboutActivity.class));
        break;
      }
      case R.id.check_update: {
        checkUpdate();
        break;
      }
      case R.id.view_back: {
        finish();
        break;
      }
      case R.id.btn_logout: {
        logout();
        break;
      }
    }
  }

  private void openUrl(String url) {
    BrowserShareActivity.start(null, url, false);
  }

  private void checkUpdate() {
    UpdateManager.getInstance(this).checkUpdate();
  }

  private void logout() {
    // 调用logout命令
    ApiRequest apiRequest = new ApiRequest(new Handler(), new HashMap());
    ApiClient.postAsync(getApplicationContext(),
            "http://api.service.example/account/api/logout/", null, apiRequest);
    UserSession.clear();
    finish();
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Every toggle change is written to the session at once, with no separate save step.
    UserSession.setNewsEnabled(isChecked);
  }

  @Override protected void onDestroy() {
    // Releases the update manager obtained for this activity before the base teardown runs.
    UpdateManager.getInstance(this).release();
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    if (UserSession.isLoggedIn()) {
      findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.btn_logout).setVisibility(View.GONE);
    }
  }
}
