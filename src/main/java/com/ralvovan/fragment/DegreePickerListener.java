/*
 * Writes the degree chosen in a list dialog into the fragment's degree field. index and items are
 * ignored, and finishing the dialog does nothing.
 */
package com.ralvovan.fragment;

import com.ralvovan.ui.ListDialogHelper;

/** 留学申请页: 选中的申请学历填入输入项 */
class DegreePickerListener implements ListDialogHelper.ListDialogListener {
	final AbroadPlanFragment fragment;

	DegreePickerListener(AbroadPlanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(int index, String[] items, String item) {
		fragment.degreeLayout.setTextContent(item);
	}

	@Override
	public void onFinish() {
	}
}
