/*
 * Writes the score chosen in the list dialog into the score field, which validation requires.
 */
package com.ralvovan.ui.abroadplan;

import com.ralvovan.ui.ListDialogHelper;

class GpaPickListener implements ListDialogHelper.ListDialogListener {
    final AbroadPlanChooseSchoolActivity activity;

    GpaPickListener(AbroadPlanChooseSchoolActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing to do when the dialog closes.
     */
    public void onFinish() {
    }

    public void onItemSelected(int position, String[] itemlist, String pickedItem) {
        this.activity.scoreInput.setText(pickedItem);
    }
}
