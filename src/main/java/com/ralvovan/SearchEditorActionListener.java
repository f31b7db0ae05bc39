/*
 * Makes the IME search key in InviteAnswerActivity hide the keyboard and reload the list through
 * onRefresh on refreshLayout. Unlike the other search listeners, it runs even when the input is
 * empty.
 */
package com.ralvovan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** 邀请回答: 输入法的搜索键从第一页重新搜索用户 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final InviteAnswerActivity activity;

    SearchEditorActionListener(InviteAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideKeyboard(activity.searchEdit);
            activity.onRefresh(activity.refreshLayout);
            return true;
        }
        return false;
    }
}
