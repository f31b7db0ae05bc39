/*
 * Handles the keyboard search key on the advisor search box. It hides the keyboard, shows the
 * loading view, and reruns the query through the fragment's refresh path.
 */
package com.ralvovan.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralvovan.base.BaseActivity;

/** 找顾问: 输入法的搜索键按输入的名字从第一页重新查询 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchCounselorFragment fragment;

    SearchEditorActionListener(SearchCounselorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The host activity is cast to BaseActivity, so the fragment must be attached to one.
        // Other editor actions return false and get default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((BaseActivity) fragment.getActivity()).hideKeyboard(fragment.searchInput);
            fragment.showLoading();
            fragment.onRefresh(fragment.refreshLayout);
            // Returning true marks the search action as consumed.
            return true;
        }
        return false;
    }
}
