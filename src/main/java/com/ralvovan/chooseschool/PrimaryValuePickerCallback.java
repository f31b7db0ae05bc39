/*
 * List-dialog callback that writes the chosen value into the input activity's projectTypeLayout,
 * except that choosing the no_input option clears it. onFinish does nothing.
 */
package com.ralvovan.chooseschool;

import com.ralvovan.R;
import com.ralvovan.ui.ListDialogHelper;

class PrimaryValuePickerCallback implements ListDialogHelper.ListDialogListener {
    final ChooseSchoolInputActivity activity;

    PrimaryValuePickerCallback(ChooseSchoolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int location, String[] data, String value) {
        // The match ignores case, and picking the no_input option stores an empty string rather
        // than that option's label.
        if (activity.getResources().getString(R.string.no_input).equalsIgnoreCase(
                value)) {
            activity.projectTypeLayout.setTextContent("");
        } else {
            activity.projectTypeLayout.setTextContent(value);
        }
    }

    @Override
    public void onFinish() {
        // Here: do nothing
    }

}
