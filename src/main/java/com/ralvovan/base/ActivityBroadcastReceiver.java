/*
 * Forwards every broadcast it receives to the BaseActivity given at construction, through that
 * activity's onReceiveIntent.
 */
package com.ralvovan.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityBroadcastReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ActivityBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onReceiveIntent(intent);
    }
}
