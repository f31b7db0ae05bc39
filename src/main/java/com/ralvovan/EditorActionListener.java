/*
 * Handles the IME search key in HomeSearchActivity. A non-blank trimmed keyword hides the keyboard
 * and is added to history, which is then saved. It then sets isSearching and runs doSearch.
 */
package com.ralvovan;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 首页搜索输入框的搜索键：记录历史并搜索
 */
class EditorActionListener implements TextView.OnEditorActionListener {

	final HomeSearchActivity activity;

	EditorActionListener(HomeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyword = activity.inputSearch.getText().toString().trim();
			// A blank keyword returns false, leaving the key to default handling and saving no
			// empty history entry.
			if (TextUtils.isEmpty(keyword)) {
				return false;
			}
			activity.hideKeyboard(activity.inputSearch);
			activity.addHistory(keyword);
			activity.saveHistory();
			activity.isSearching = true;
			activity.doSearch();
			return true;
		}
		// Any other editor action is left unhandled.
		return false;
	}
}
