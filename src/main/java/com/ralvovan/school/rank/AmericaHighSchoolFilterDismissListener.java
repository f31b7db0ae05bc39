/*
 * Unchecks the filter toggle button whenever the high school filter popup is dismissed, so the
 * toggle no longer reads as open after the popup closes.
 */
package com.ralvovan.school.rank;

import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.ralvovan.R;

class AmericaHighSchoolFilterDismissListener implements PopupWindow.OnDismissListener {
	final AmericaHighSchoolRankActivity activity;

	AmericaHighSchoolFilterDismissListener(AmericaHighSchoolRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		ToggleButton button = (ToggleButton) activity.findViewById(R.id.filter_toggle_button);
		button.setChecked(false);
	}
}
