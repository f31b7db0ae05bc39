/*
 * Puts the picked grade text into the activity's grade field and also records a one-based grade
 * number for it.
 */
package com.ralvovan.ui.abroadplan;

import com.ralvovan.ui.ListDialogHelper;

class AbroadPlanGradeListener implements ListDialogHelper.ListDialogListener {
    final AbroadPlanIntentActivity activity;

    AbroadPlanGradeListener(AbroadPlanIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onItemSelected(int index, String[] items,
                               String item) {
        this.activity.gradeInput.setText(item);
        // The dialog index is zero-based, so picking the first item (index 0) stores grade 1.
        this.activity.gradeIndex = (1 + index);
    }
}
