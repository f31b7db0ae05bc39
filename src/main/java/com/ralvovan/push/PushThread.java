/*
 * Calls PushReceiver.handlePayload with the stored context and bundle on its own thread, so the
 * work runs off the thread that started it.
 */
package com.ralvovan.push;

import android.content.Context;
import android.os.Bundle;

class PushThread extends Thread {
    final PushReceiver receiver;
    private final Context context;
    private final Bundle bundle;

    PushThread(PushReceiver receiver, Context context, Bundle bundle) {
        this.receiver = receiver;
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // 处理数据，发出通知
        receiver.handlePayload(context, bundle);
    }
}
