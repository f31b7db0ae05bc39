/*
 * List-dialog listener for FreeApplyActivity that writes the chosen degree text into degreeButton.
 * It ignores index and items, and closing the dialog needs no action.
 */
package com.ralvovan;

import com.ralvovan.ui.ListDialogHelper;

/**
 * 自助留学：选中的申请学历填入输入项
 */
class DegreeSelectListener implements ListDialogHelper.ListDialogListener {
    final FreeApplyActivity activity;

    DegreeSelectListener(FreeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, String[] items, String item) {
        activity.degreeButton.setTextContent(item);
    }

    @Override
    public void onFinish() {
    }
}
