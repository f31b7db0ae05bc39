/*
 * Contract for every push notification: string extras, an enabled check, a dispatch action, and a
 * title, type and target activity.
 */
package com.ralvovan.push.notification;

import android.os.Bundle;

public abstract class PushNotification {

    public abstract void putExtra(String key, String value);

    public abstract Bundle getExtras();

    public abstract boolean isEnabled();

    public abstract void dispatch();

    public abstract String getTitle();

    public abstract int getType();

    public abstract Class getTargetActivity();

}
