/*
 * List-dialog listener for FreeApplyActivity that writes the chosen grade text into gradeButton.
 * It ignores index and items, and the close callback is empty.
 */
package com.ralvovan;

import com.ralvovan.ui.ListDialogHelper;

/**
 * 自助留学：选中的就读年级填入输入项
 */
class GradeSelectListener implements ListDialogHelper.ListDialogListener {
    final FreeApplyActivity activity;

    GradeSelectListener(FreeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, String[] items, String item) {
        activity.gradeButton.setTextContent(item);
    }

    @Override
    public void onFinish() {
    }
}
