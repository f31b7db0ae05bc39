/*
 * Carries one parsed push notification to a worker thread, where run asks the owning PushReceiver
 * to update the front UI and then show it.
 */
package com.ralvovan.push;

import android.content.Context;

import com.ralvovan.push.notification.PushNotification;

class PushRunnable implements Runnable {
    final PushReceiver receiver;
    private final Context context;
    private final PushNotification notification;

    PushRunnable(PushReceiver receiver, Context context, PushNotification item) {
        this.receiver = receiver;
        this.context = context;
        this.notification = item;
    }

    @Override
    public void run() {
        // The broadcast goes out first.
        receiver.updateFrontUI(context, notification);
        receiver.showNotification(context, notification);
    }
}
