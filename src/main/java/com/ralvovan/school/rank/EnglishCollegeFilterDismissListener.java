/*
 * Unchecks the filter toggle button whenever the UK college filter popup is dismissed, so the
 * toggle's state follows the popup closing.
 */
package com.ralvovan.school.rank;

import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.ralvovan.R;

class EnglishCollegeFilterDismissListener implements PopupWindow.OnDismissListener {
	final EnglishCollegeRankActivity activity;

	EnglishCollegeFilterDismissListener(EnglishCollegeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		ToggleButton button = (ToggleButton) activity.findViewById(R.id.filter_toggle_button);
		button.setChecked(false);
	}
}
