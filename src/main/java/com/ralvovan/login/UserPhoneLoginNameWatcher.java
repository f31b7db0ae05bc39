package com.ralvovan.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralvovan.R;

class UserPhoneLoginNameWatcher implements TextWatcher {
    final UserPhoneLoginActivity activity;

    UserPhoneLoginNameWatcher(UserPhoneLoginActivity userphonelogin) {
        activity = userphonelogin;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (activity.phoneEditText.getText().toString().length() == 0)
            activity.findViewById(R.id.iv_clean_name).setVisibility(8);
        else
            activity.findViewById(R.id.iv_clean_name).setVisibility(0);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
