/*
 * Receives the phone number and code from BindPhoneDialog and resubmits the plan form.
 */
package com.ralvovan.ui.abroadplan;

import com.ralvovan.ui.BindPhoneDialog;

class CheckCodeListener implements BindPhoneDialog.BindPhoneListener {
    final AbroadPlanChooseSchoolActivity activity;

    CheckCodeListener(AbroadPlanChooseSchoolActivity activity) {
        this.activity = activity;
    }

    public void onSubmit(String phone, String code) {
        // Both fields are stored before submitSchool runs, because submitSchool reads them into
        // the request.
        this.activity.phone = phone;
        this.activity.code = code;
        this.activity.submitSchool();
    }
}
