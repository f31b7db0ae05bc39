/*
 * Update-check listener for SplashActivity. When the check finishes, it sets requestDone and calls
 * tryStartMain. DelayTask sets timeoutPassed and makes the same call.
 */
package com.ralvovan;

import com.ralvovan.interaction.UpdateManager;

/**
 * 启动时的版本检查结束（无更新、请求失败或更新对话框关闭）后，闪屏可以进入主界面
 */
class ConfigCallback implements UpdateManager.UpdateListener {
    final SplashActivity activity;

    ConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.requestDone = true;
        activity.tryStartMain();
    }

    @Override
    public void onUpdatePrompt(boolean forceUpdate) {
        // 更新对话框关闭时才结束，见 onFinished
    }
}
