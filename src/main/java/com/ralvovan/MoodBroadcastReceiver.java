/*
 * Receives two custom broadcasts for MainActivity. The new-mood action makes moodIndicator visible
 * when that view exists. The message-count action refreshes the badge. Any other action is
 * ignored.
 */
package com.ralvovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 主界面：新心情提示和消息数更新的广播
 */
class MoodBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MoodBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first means a null action matches nothing instead of throwing.
        if ("com.ralvovan.NEW_MOOD_INDICATOR".equals(intent.getAction())) {
            if (activity.moodIndicator != null) {
                activity.moodIndicator.setVisibility(View.VISIBLE);
            }
        } else if ("com.ralvovan.UPDATE_MSG_COUNT".equals(intent.getAction())) {
            activity.updateMessageBadge();
        }
    }
}
