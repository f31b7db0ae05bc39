/*
 * Shows the clear button only while the home search box holds text, checked after every edit.
 */
package com.ralvovan.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

  final HomeSearchInputActivity activity;

  SearchTextWatcher(HomeSearchInputActivity activity) {
    this.activity = activity;
  }

  /**
   * The interface requires this callback and beforeTextChanged, and both are left empty.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void afterTextChanged(Editable s) {
    // Reads the activity's field rather than s and does not trim, so a single space keeps the
    // clear button visible.
    if (activity.searchInput.getText().toString().length() == 0) {
      activity.clearView.setVisibility(View.GONE);
    } else {
      activity.clearView.setVisibility(View.VISIBLE);
    }
  }
}
