/*
 * Shows the clear icon on the phone login screen only while its phone field holds text, and hides
 * it when the field is emptied.
 */
package com.ralvovan.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralvovan.R;

class UserPhoneLoginNameWatcher implements TextWatcher {
    final UserPhoneLoginActivity activity;

    UserPhoneLoginNameWatcher(UserPhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The test reads phoneEditText, not the passed Editable, so the icon follows that field
        // even if the watcher is attached elsewhere.
        if (activity.phoneEditText.getText().toString().length() == 0)
            activity.findViewById(R.id.iv_clean_name).setVisibility(View.GONE);
        else
            activity.findViewById(R.id.iv_clean_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
