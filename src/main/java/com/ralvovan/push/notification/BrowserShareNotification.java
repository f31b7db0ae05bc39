/*
 * Notification type 10 that has no target activity and instead starts BrowserShareActivity
 * directly from dispatch, passing the "title" and "link" extras and true. Its title is the "title"
 * extra passed through CommonUtils.decodeUnicodeEscapes, or a fixed fallback, and it opts out of
 * the global switch.
 */
package com.ralvovan.push.notification;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.util.CommonUtils;

public class BrowserShareNotification extends BaseNotification {

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public Class getTargetActivity() {
        return null;
    }

    @Override
    public void dispatch() {
        BrowserShareActivity.start(extras.getString("title"), extras.getString("link"), true);
    }

    @Override
    public String getTitle() {
        if (extras != null && extras.containsKey("title"))
            return CommonUtils.decodeUnicodeEscapes(extras.getString("title"));
        return "一条消息";
    }

    @Override
    protected boolean usesGlobalSwitch() {
        // not subject to the global switch
        return false;
    }
}
