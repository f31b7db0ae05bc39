/*
 * Broadcast receiver that switches the fragment's publishView on or off by intent action. A clean
 * action hides the view and a question action shows it. Any other action leaves it unchanged.
 */
package com.ralvovan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class FragmentItem1NewMsgReceiver extends BroadcastReceiver {
    final FragmentItem1 fragment;

    FragmentItem1NewMsgReceiver(FragmentItem1 fragmentItem1) {
        super();
        this.fragment = fragmentItem1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first means a null action fails the match instead of throwing.
        if (intent != null && "com.ralvovan.NEW_MSG_CLEAN".equals(intent.getAction())) {
            this.fragment.publishView.setVisibility(View.GONE);
        } else {
            // A null intent fails both checks, so nothing changes.
            if (intent != null && "com.ralvovan.NEW_MSG_QUESTION".equals(intent.getAction())) {
                this.fragment.publishView.setVisibility(View.VISIBLE);
            }
        }
    }
}
