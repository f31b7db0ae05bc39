/*
 * Unchecks the filter toggle button whenever the college filter popup is dismissed, so the
 * toggle's checked state goes back to matching a closed popup.
 */
package com.ralvovan.school.rank;

import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.ralvovan.R;

class AmericaCollegeFilterDismissListener implements PopupWindow.OnDismissListener {
	final AmericaCollegeRankActivity activity;

	AmericaCollegeFilterDismissListener(AmericaCollegeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		ToggleButton toggleButton = (ToggleButton) activity.findViewById(R.id.filter_toggle_button);
		toggleButton.setChecked(false);
	}
}
