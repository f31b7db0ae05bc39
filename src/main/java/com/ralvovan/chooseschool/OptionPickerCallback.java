/*
 * List-dialog callback that copies the chosen value string into the input activity's
 * projectLayout. The position and option array are ignored, and onFinish does nothing.
 */
package com.ralvovan.chooseschool;

import com.ralvovan.ui.ListDialogHelper;

class OptionPickerCallback implements ListDialogHelper.ListDialogListener {
    final ChooseSchoolInputActivity activity;

    OptionPickerCallback(ChooseSchoolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int location, String[] data, String value) {
        activity.projectLayout.setTextContent(value);
    }

    @Override
    public void onFinish() {
        // Here: do nothing
    }

}
