/*
 * Click handler that empties the input activity's scoreEdit field by setting its text to an empty
 * string.
 */
package com.ralvovan.chooseschool;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final ChooseSchoolInputActivity activity;

    ClearTextClickListener(ChooseSchoolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scoreEdit.setText("");
    }

}
