/*
 * Timer task that clears MainActivity's backPressedOnce flag, so a later back press starts the
 * exit confirmation over; it runs on the Timer thread.
 */
package com.ralvovan;

import java.util.TimerTask;

/**
 * 两秒后取消“再按一次退出”的状态
 */
class ResetBackPressTask extends TimerTask {
    final MainActivity activity;

    ResetBackPressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
