/*
 * Fills the sex field from array_choose_sex for the index chosen in the dialog.
 */
package com.ralvovan.ui.abroadplan;

import com.ralvovan.R;
import com.ralvovan.view.ChoiceDialog;

class SexPickListener implements ChoiceDialog.ChoiceListener {
    final AbroadPlanChooseSchoolActivity activity;

    SexPickListener(AbroadPlanChooseSchoolActivity activity) {
        this.activity = activity;
    }

    public void onChoice(int index) {
        // An index at or past the array's length leaves the field as it was.
        if (index < this.activity.getResources().getStringArray(R.array.array_choose_sex).length) {
            this.activity.sexInput.setText(this.activity.getResources().getStringArray(R.array.array_choose_sex)[index]);
        }
    }
}
