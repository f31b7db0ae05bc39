/*
 * Keeps the submit button of AdviceCommitActivity enabled only while its feedback field holds
 * non-blank text, re-checking on every text change.
 */
package com.ralvovan;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralvovan.util.CommonUtils;

class AdviceTextWatcher implements TextWatcher {
    final AdviceCommitActivity activity;

    AdviceTextWatcher(AdviceCommitActivity activity) {
        this.activity = activity;
    }

    /**
     * The check reads the activity's field rather than s, and trims it first: "   " disables
     * submit, while " a " enables it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.feedbackEdit.getText() != null
                && activity.feedbackEdit.getText().toString().trim().length() > 0) {
            CommonUtils.setTextViewClickable(activity.submitView, true);
        } else {
            CommonUtils.setTextViewClickable(activity.submitView, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
