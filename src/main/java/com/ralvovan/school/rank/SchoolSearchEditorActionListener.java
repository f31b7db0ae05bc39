/*
 * Handles the keyboard search action on the school search screen. It hides the soft keyboard,
 * records a non-blank query in the saved history, reloads the history and hands the result back
 * through returnSearchResult. Any other editor action returns false, so default handling still
 * applies.
 */
package com.ralvovan.school.rank;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SchoolSearchEditorActionListener implements TextView.OnEditorActionListener {
	final SchoolSearchActivity activity;

	SchoolSearchEditorActionListener(SchoolSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Because of the trim, a query of only spaces is not added to history, but a non-blank
			// query is stored untrimmed, with its surrounding spaces.
			if (activity.searchInput.getText().toString().trim().length() > 0) {
				activity.addHistoryKey(activity.searchInput.getText().toString());
				activity.saveHistory();
			}
			activity.loadHistory();
			activity.returnSearchResult();
			return true;
		} else {
			return false;
		}
	}
}
