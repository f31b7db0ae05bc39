/*
 * Sleeps SPLASH_DELAY milliseconds off the UI thread. Then, on the UI thread, it sets
 * timeoutPassed and asks SplashActivity to try opening the main screen, alongside requestDone,
 * which ConfigCallback sets.
 */
package com.ralvovan;

import android.os.AsyncTask;

/**
 * 闪屏停留时间，到时后若版本检查也已结束则进入主界面
 */
class DelayTask extends AsyncTask<Void, Void, Void> {
    /** 闪屏最少显示时间 */
    static final long SPLASH_DELAY = 2000;

    final SplashActivity activity;

    DelayTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(SPLASH_DELAY);
        } catch (InterruptedException e) {
            // Re-sets the interrupt flag so catching the exception does not swallow the interrupt.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the UI thread, so the flag and tryStartMain are touched there.
        activity.timeoutPassed = true;
        activity.tryStartMain();
    }
}
