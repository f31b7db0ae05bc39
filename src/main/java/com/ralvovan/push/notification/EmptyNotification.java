/*
 * Type 0 placeholder notification with no target activity, no title, and a dispatch that does
 * nothing.
 */
package com.ralvovan.push.notification;

public class EmptyNotification extends BaseNotification {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Class getTargetActivity() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void dispatch() {
        // do nothing
    }
}
