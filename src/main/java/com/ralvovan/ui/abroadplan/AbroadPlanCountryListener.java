/*
 * Fills the activity's country field with whichever entry the user picks from a list dialog;
 * closing the dialog without picking changes nothing.
 */
package com.ralvovan.ui.abroadplan;

import com.ralvovan.ui.ListDialogHelper;

class AbroadPlanCountryListener implements ListDialogHelper.ListDialogListener {
    final AbroadPlanIntentActivity activity;

    AbroadPlanCountryListener(AbroadPlanIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onItemSelected(int index, String[] items,
                               String item) {
        this.activity.countryInput.setText(item);
    }
}
