/*
 * Handles the search action on the home search box: non-blank input hides the keyboard, is
 * recorded in the saved history, and then opens the result screen.
 */
package com.ralvovan.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

  final HomeSearchInputActivity activity;

  SearchEditorActionListener(HomeSearchInputActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Only whitespace means nothing is recorded, and returning false leaves the event to default
      // handling.
      if (TextUtils.isEmpty(activity.searchInput.getText().toString().trim())) {
        return false;
      }
      InputMethodManager imm = ((InputMethodManager) activity.getSystemService(
          Context.INPUT_METHOD_SERVICE));
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      // History receives the untrimmed text, although the check above trims. Save and load both
      // finish before startResult.
      activity.addHistory(activity.searchInput.getText().toString());
      activity.saveHistory();
      activity.loadHistory();
      activity.startResult();
      return true;
    }
    return false;
  }
}
