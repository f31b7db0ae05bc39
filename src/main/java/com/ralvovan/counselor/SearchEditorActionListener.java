/*
 * Runs a counselor search when the keyboard's search action fires. It hides the soft keyboard,
 * shows loading, restarts paging at page 1 and requests the advisor list.
 */
package com.ralvovan.counselor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {
	final SearchCounselorActivity activity;
	
	SearchEditorActionListener(SearchCounselorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean retval = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		    // The keyboard is hidden before the request so the results are not covered.
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				if (activity.searchInput.getText().toString().length() >= 0) {
					activity.searchInput.getText().toString().length();
					
					activity.showLoading();
					// Paging resets to 1 so the new query's results start from the first page.
					activity.page = 1;
					activity.requestAdvisorList(false);
				}

			// The search action is reported as consumed; any other action returns false and keeps
			// its default handling.
			retval = true;
		}
		return retval;
	}
	
}
