/*
 * Click handler that dismisses the input activity's dialog field, which must already be set when
 * the click arrives.
 */
package com.ralvovan.chooseschool;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ChooseSchoolInputActivity activity;

    DismissDialogClickListener(ChooseSchoolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }

}
