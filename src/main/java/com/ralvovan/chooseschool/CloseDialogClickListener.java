/*
 * Click handler that dismisses the input activity's dialogNumberStyle dialog, which must be set
 * before any click.
 */
package com.ralvovan.chooseschool;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final ChooseSchoolInputActivity activity;

    CloseDialogClickListener(ChooseSchoolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogNumberStyle.dismiss();
    }

}
