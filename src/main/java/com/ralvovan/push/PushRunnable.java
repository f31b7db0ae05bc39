package com.ralvovan.push;

import android.content.Context;

import com.ralvovan.push.notification.Notification2;

class PushRunnable implements Runnable {
    final PushReceiver receiver;
    private final Context context;
    private final Notification2 notification;

    PushRunnable(PushReceiver receiver, Context context, Notification2 item) {
        this.receiver = receiver;
        this.context = context;
        this.notification = item;
    }

    @Override
    public void run() {
        receiver.updateFrontUI(context, notification);
        receiver.showNotification(context, notification);
    }
}
