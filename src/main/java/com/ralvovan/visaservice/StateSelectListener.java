/*
 * List-dialog callback that puts the selected entry's text into the activity's state field. The
 * other arguments are ignored, and onFinish does nothing.
 */
package com.ralvovan.visaservice;

import com.ralvovan.ui.ListDialogHelper;

class StateSelectListener implements ListDialogHelper.ListDialogListener {

    private final InputActivity owner;

    StateSelectListener(InputActivity inputActivity) {
        this.owner = inputActivity;
    }

    @Override
    public void onItemSelected(int index, String[] items, String selectedItem) {
        this.owner.stateLayout.setTextContent(selectedItem);
    }

    @Override
    public void onFinish() {

    }
}
