/*
 * Writes the country chosen in a list dialog into the fragment's country field. index and items
 * are ignored, and finishing the dialog does nothing.
 */
package com.ralvovan.fragment;

import com.ralvovan.ui.ListDialogHelper;

/** 留学申请页: 选中的申请国家填入输入项 */
class CountryPickerListener implements ListDialogHelper.ListDialogListener {
	final AbroadPlanFragment fragment;

	CountryPickerListener(AbroadPlanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(int index, String[] items, String item) {
		fragment.countryLayout.setTextContent(item);
	}

	@Override
	public void onFinish() {
	}
}
