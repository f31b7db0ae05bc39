/*
 * Runs a news search when the keyboard's search action fires: the trimmed input becomes the
 * activity's title tag, the list refreshes and the keyboard is hidden.
 */
package com.ralvovan.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NewsEditorActionListener implements TextView.OnEditorActionListener {

  final SearchNewsActivity activity;

  NewsEditorActionListener(SearchNewsActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      activity.titleTag = activity.searchInput.getText().toString().trim();
      // Blank or whitespace-only input returns false, so the event is not consumed and no refresh
      // runs.
      if (!TextUtils.isEmpty(activity.titleTag)) {
        activity.onRefresh(activity.refreshLayout);
        activity.hideKeyboard(activity.searchInput);
        return true;
      }
    }
    return false;
  }
}
