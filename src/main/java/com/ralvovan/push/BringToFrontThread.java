/*
 * On its own thread, broadcasts the action com.ralvovan.START_ACTIVITY with the push intent's
 * extras, each re-read as a String. BringToFrontReceiver starts it after bringing a running task
 * forward.
 */
package com.ralvovan.push;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

class BringToFrontThread extends Thread {
    final BringToFrontReceiver receiver;
    private final Intent intent;
    private final Context context;

    BringToFrontThread(BringToFrontReceiver receiver, Intent intent,
                       Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        Intent i = new Intent("com.ralvovan.START_ACTIVITY");
        if (intent.getExtras() != null) {
            Set<String> keys = intent.getExtras().keySet();
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys)
                    i.putExtra(key, intent.getExtras().getString(key));
            }
        }
        // The intent names no component, so every receiver registered for the action gets it.
        context.sendBroadcast(i);
    }
}
