/*
 * Handles any broadcast it receives by resetting the chat screen's page to 1 and reloading the
 * chat.
 */
package com.ralvovan.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsSixinChatReceiver extends BroadcastReceiver {

    final NewsSixinChatActivity activity;

    NewsSixinChatReceiver(NewsSixinChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reset first, so loadChat runs with page already set to 1.
        activity.page = 1;
        activity.loadChat(false);
    }
}
