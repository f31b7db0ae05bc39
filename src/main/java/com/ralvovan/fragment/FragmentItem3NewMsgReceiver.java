/*
 * Broadcast receiver that shows or hides the fragment's newsMsgView marker by intent action. A
 * clean action hides it and a mood action shows it. Any other action, or a null intent, leaves it
 * as it is.
 */
package com.ralvovan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class FragmentItem3NewMsgReceiver extends BroadcastReceiver {
    final FragmentItem3 fragment;

    FragmentItem3NewMsgReceiver(FragmentItem3 fragmentItem3) {
        super();
        this.fragment = fragmentItem3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first, so a null action fails the match instead of throwing.
        if (intent != null && "com.ralvovan.NEW_MSG_CLEAN".equals(intent.getAction())) {
            this.fragment.newMsgView.setVisibility(View.GONE);
        } else {
            if (intent != null && "com.ralvovan.NEW_MSG_MOOD".equals(intent.getAction())) {
                this.fragment.newMsgView.setVisibility(View.VISIBLE);
            }
        }
    }
}
