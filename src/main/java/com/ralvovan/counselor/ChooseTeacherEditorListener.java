/*
 * Reacts to the keyboard's search action in the teacher chooser. It resets paging to the first
 * page, hides the soft keyboard and reloads the teacher list.
 */
package com.ralvovan.counselor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class ChooseTeacherEditorListener implements OnEditorActionListener {
	final ChooseTeacherActivity activity;
	
	ChooseTeacherEditorListener(ChooseTeacherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean retval = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Reset the page before loading so the reload starts from page 1 and not from the page
			// reached so far.
			activity.page = 1;
			
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		    
			activity.loadTeachers();
			
			// Returning true marks the search action as consumed; any other action id returns
			// false and keeps its default handling.
			retval = true;
		}
		return retval;
	}
	
}
