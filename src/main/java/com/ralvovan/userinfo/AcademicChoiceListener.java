/*
 * Puts the degree chosen in the list dialog into the education page's grade field.
 */
package com.ralvovan.userinfo;

import com.ralvovan.ui.ListDialogHelper;

/** 选择学历 */
class AcademicChoiceListener implements ListDialogHelper.ListDialogListener {
	final EditUserEducationActivity activity;

	AcademicChoiceListener(EditUserEducationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position, String[] items, String item) {
		// Only the item text is used; the position and the full item array are ignored.
		activity.gradeLayout.setTextContent(item);
	}

	/**
	 * Nothing needs to happen when the dialog closes.
	 */
	@Override
	public void onFinish() {
	}
}
