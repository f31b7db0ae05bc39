/*
 * Type 11 share notification that targets the source share activity and opts out of the global
 * switch. Its title is the "title" extra passed through CommonUtils.decodeUnicodeEscapes, or a
 * fixed fallback when extras are null or lack that key.
 */
package com.ralvovan.push.notification;

import com.ralvovan.SourceShareActivity;
import com.ralvovan.util.CommonUtils;

public class SourceShareNotification extends BaseNotification {

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public Class getTargetActivity() {
        return SourceShareActivity.class;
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
