/*
 * List-dialog callback that writes the chosen value into the input activity's chinaCountryLayout,
 * except that choosing the no_input option clears it. onFinish does nothing.
 */
package com.ralvovan.chooseschool;

import com.ralvovan.R;
import com.ralvovan.ui.ListDialogHelper;

class SecondaryValuePickerCallback implements ListDialogHelper.ListDialogListener {
    final ChooseSchoolInputActivity activity;

    SecondaryValuePickerCallback(ChooseSchoolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int location, String[] data, String value) {
        // The match ignores case, and picking the no_input option stores an empty string rather
        // than that option's label.
        if (activity.getResources().getString(R.string.no_input).equalsIgnoreCase(
                value)) {
            activity.chinaCountryLayout.setTextContent("");
        } else {
            activity.chinaCountryLayout.setTextContent(value);
        }
    }

    @Override
    public void onFinish() {
        // Here: do nothing
    }

}
