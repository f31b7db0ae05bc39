/*
 * Runs a school search when the keyboard's search action fires: the trimmed input becomes the
 * activity's keyword, the list refreshes and the keyboard is hidden.
 */
package com.ralvovan.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SchoolEditorActionListener implements TextView.OnEditorActionListener {

  final SearchSchoolActivity activity;

  SchoolEditorActionListener(SearchSchoolActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      activity.keyword = activity.searchInput.getText().toString().trim();
      // Whitespace-only input such as three spaces trims to empty, so false is returned and the
      // event is left unconsumed.
      if (!TextUtils.isEmpty(activity.keyword)) {
        activity.onRefresh(activity.refreshLayout);
        activity.hideKeyboard(activity.searchInput);
        return true;
      }
    }
    return false;
  }
}
