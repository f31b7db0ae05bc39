/*
 * Fills the applicant category field from array_choose_type for the index chosen in the dialog.
 */
package com.ralvovan.ui.abroadplan;

import com.ralvovan.R;
import com.ralvovan.view.ChoiceDialog;

class TypePickListener implements ChoiceDialog.ChoiceListener {
    final AbroadPlanChooseSchoolActivity activity;

    TypePickListener(AbroadPlanChooseSchoolActivity activity) {
        this.activity = activity;
    }

    public void onChoice(int index) {
        // An index at or past the array's length is ignored, and the field keeps its previous
        // text.
        if (index < this.activity.getResources().getStringArray(R.array.array_choose_type).length) {
            this.activity.schoolTypeInput.setText(this.activity.getResources().getStringArray(R.array.array_choose_type)[index]);
        }
    }
}
