/*
 * Writes the grade chosen in a list dialog into the fragment's grade field. index and items are
 * ignored, and finishing the dialog does nothing.
 */
package com.ralvovan.fragment;

import com.ralvovan.ui.ListDialogHelper;

/** 留学申请页: 选中的就读年级填入输入项 */
class GradePickerListener implements ListDialogHelper.ListDialogListener {
	final AbroadPlanFragment fragment;

	GradePickerListener(AbroadPlanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(int index, String[] items, String item) {
		fragment.gradeLayout.setTextContent(item);
	}

	@Override
	public void onFinish() {
	}
}
