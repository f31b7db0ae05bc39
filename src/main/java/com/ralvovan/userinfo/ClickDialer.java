/*
 * Opens the phone's dialer with a lead's mobile number when that number is tapped in the task
 * list.
 */
package com.ralvovan.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击潜在客户的电话号码，打开拨号界面
 */
class ClickDialer implements View.OnClickListener {

    final NewsTaskDetailsActivity.TaskAdapter adapter;
    private final String mobile;

    ClickDialer(NewsTaskDetailsActivity.TaskAdapter adapter, String mobile) {
        this.adapter = adapter;
        this.mobile = mobile;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the number and leaves the user to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        // The adapter's activity is used to start the intent because a listener has no context of
        // its own.
        adapter.activity.startActivity(intent);
    }
}
