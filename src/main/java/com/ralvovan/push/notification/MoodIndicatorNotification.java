/*
 * Type 16 notification that shows nothing: it has no target activity or title, reports itself
 * disabled and outside the global switch, and its dispatch only sends the new-mood-indicator
 * broadcast through the application instance.
 */
package com.ralvovan.push.notification;

import android.content.Intent;

import com.ralvovan.base.App;

public class MoodIndicatorNotification extends BaseNotification {

    @Override
    public int getType() {
        return 16;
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
        // only broadcasts the new mood indicator action
        Intent intent = new Intent("com.ralvovan.NEW_MOOD_INDICATOR");
        App.getInstance().sendBroadcast(intent);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean usesGlobalSwitch() {
        return false;
    }
}
