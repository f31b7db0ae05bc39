/*
 * Start button on the last guide page. It sets both requestDone and timeoutPassed, the flags
 * ConfigCallback and DelayTask set, before calling tryStartMain, so starting does not wait on
 * either of them.
 */
package com.ralvovan;

import android.view.View;

/**
 * 引导页最后一页的“开始”：直接进入主界面
 */
class GuideStartListener implements View.OnClickListener {
    final SplashActivity activity;

    GuideStartListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestDone = true;
        activity.timeoutPassed = true;
        activity.tryStartMain();
    }
}
