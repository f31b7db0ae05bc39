package com.ralvovan.ui.abroadplan;

import com.ralvovan.ui.ListDialogHelper;

class AbroadPlanSchoolListener implements ListDialogHelper.ListDialogListener {
    final AbroadPlanIntentActivity activity;

    AbroadPlanSchoolListener(AbroadPlanIntentActivity activity) {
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
