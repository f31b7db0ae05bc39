/*
 * List-dialog callback that copies the selected entry's text into the activity's purpose field.
 * The index and item array go unused, and onFinish does nothing.
 */
package com.ralvovan.visaservice;

import com.ralvovan.ui.ListDialogHelper;

class PurposeSelectListener implements ListDialogHelper.ListDialogListener {

    private final InputActivity owner;

    PurposeSelectListener(InputActivity inputActivity) {
        this.owner = inputActivity;
    }

    @Override
    public void onItemSelected(int index, String[] items, String selectedItem) {
        this.owner.purposeLayout.setTextContent(selectedItem);
    }

    @Override
    public void onFinish() {

    }
}
