/*
 * Base for push notifications: string extras are gathered into a lazily created Bundle, and
 * dispatch first checks isEnabled, which depends on a debug extra and the user's news setting. If
 * enabled, dispatch either starts the target activity with the extras or passes them to the
 * current top activity's onInit. Subclasses still supply title, type and target activity.
 */
package com.ralvovan.push.notification;

import android.content.Intent;
import android.os.Bundle;

import com.ralvovan.storage.UserSession;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;

public abstract class BaseNotification extends PushNotification {

    // top activity at the time the notification is created, used to start the target activity
    protected BaseActivity activity;

    protected Bundle extras;


    public BaseNotification() {
        activity = App.getInstance().getTopActivity();
    }

    @Override
    public void putExtra(String key, String value) {
        if (extras == null ) extras = new Bundle();
        extras.putString(key, value);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public boolean isEnabled() {
        // A "debug" extra equal to "1" suppresses the notification before the news setting is
        // consulted.
        if (getExtras() != null && "1".equals(getExtras().get("debug"))) {
            return false;
        }
        boolean enabled = usesGlobalSwitch() ? UserSession.isNewsEnabled() : true;
        return enabled;
    }

    /**
     * Subclasses return false here to show regardless of UserSession.isNewsEnabled().
     */
    protected boolean usesGlobalSwitch() {
        return true;
    }

    @Override
    public void dispatch() {
        if (!isEnabled()) return;

        // if the top activity is not the target, start the target activity.
        if (!App.getInstance().getTopActivity().getClass().getSimpleName()
                .equals(getTargetActivity().getSimpleName())) {

            Intent intent = new Intent(activity, getTargetActivity());
            if (extras != null) {
                for (String key : extras.keySet()) {
                    intent.putExtra(key, extras.getString(key));
                }
            }
            // Uses the activity captured at construction, which may no longer be on top.
            activity.startActivity(intent);
        } else {
            App app = App.getInstance();
            BaseActivity top = app.getTopActivity();
            // extras is null here if putExtra was never called.
            top.onInit(extras);
        }
    }

}
