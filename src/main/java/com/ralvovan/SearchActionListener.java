/*
 * Handles the IME search key in UserSearchActivity. A blank trimmed input returns false and does
 * nothing. Otherwise the keyboard is hidden and doSearch runs.
 */
package com.ralvovan;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索页输入框的搜索键
 */
class SearchActionListener implements TextView.OnEditorActionListener {

	final UserSearchActivity activity;

	SearchActionListener(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Returning false for blank text leaves the key to the input method's default
			// handling.
			if (TextUtils.isEmpty(activity.searchInput.getText().toString().trim())) {
				return false;
			}
			activity.hideKeyboard(activity.searchInput);
			activity.doSearch();
			return true;
		}
		return false;
	}
}
