/*
 * When the watched view gains focus, sets the dialogNumberStyle dialog's window to
 * SOFT_INPUT_STATE_ALWAYS_VISIBLE, asking for the soft keyboard to show. Losing focus changes
 * nothing.
 */
package com.ralvovan.chooseschool;

import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {
    final ChooseSchoolInputActivity activity;

    SoftInputFocusListener(ChooseSchoolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.dialogNumberStyle
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
