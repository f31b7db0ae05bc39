/*
 * List-dialog listener for FreeApplyActivity that writes the chosen country text into
 * countryButton. It ignores index and items, and closing the dialog needs no action.
 */
package com.ralvovan;

import com.ralvovan.ui.ListDialogHelper;

/**
 * 自助留学：选中的申请国家填入输入项
 */
class CountrySelectListener implements ListDialogHelper.ListDialogListener {
    final FreeApplyActivity activity;

    CountrySelectListener(FreeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, String[] items, String item) {
        activity.countryButton.setTextContent(item);
    }

    @Override
    public void onFinish() {
    }
}
