/*
 * Phone-binding dialog callback that stores the entered phone and code on the activity. It stores
 * both before calling submitRequest, so the request can read them.
 */
package com.ralvovan.visaservice;

import com.ralvovan.ui.BindPhoneDialog;

class VerifyResultListener implements BindPhoneDialog.BindPhoneListener {

    private final InputActivity owner;

    VerifyResultListener(InputActivity inputActivity) {
        this.owner = inputActivity;
    }

    @Override
    public void onSubmit(String phone, String code) {
        this.owner.phone = phone;
        this.owner.code = code;
        this.owner.submitRequest();
    }
}
