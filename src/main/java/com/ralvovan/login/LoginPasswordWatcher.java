package com.ralvovan.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralvovan.R;

class LoginPasswordWatcher implements TextWatcher {
    final UserLoginActivity activity;

    LoginPasswordWatcher(UserLoginActivity userloginactivity) {
        activity = userloginactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (activity.passportEditText.getText().toString().length() == 0)
            activity.findViewById(R.id.iv_clean_psw).setVisibility(8);
        else
            activity.findViewById(R.id.iv_clean_psw).setVisibility(0);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
