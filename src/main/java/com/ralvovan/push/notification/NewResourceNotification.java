/*
 * Type 6 notification for a new resource to handle, targeting the task details activity with a
 * fixed title. It discards every extra put into it, and getExtras() always returns null, so it
 * carries no payload.
 */
package com.ralvovan.push.notification;

import android.os.Bundle;

import com.ralvovan.userinfo.NewsTaskDetailsActivity;
import com.ralvovan.util.LogUtils;

public class NewResourceNotification extends BaseNotification {

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public Class getTargetActivity() {
        LogUtils.log("",NewsTaskDetailsActivity.class.getName());
        return NewsTaskDetailsActivity.class;
    }

    @Override
    public String getTitle() {
        return "您有一条新资源，请及时处理";
    }

    @Override
    public void putExtra(String key, String value) {
        // extras are ignored
    }

    @Override
    public Bundle getExtras() {
        return null;
    }
}
