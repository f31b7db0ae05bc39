/*
 * Enables ModifyQuestionActivity's submit button only while the question text has non-whitespace
 * content, rechecking after every edit.
 */
package com.ralvovan;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralvovan.util.CommonUtils;

/** 问题内容为空时不能提交 */
class QuestionTextWatcher implements TextWatcher {
    final ModifyQuestionActivity activity;

    QuestionTextWatcher(ModifyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means text of only spaces, e.g. three blanks, counts as empty and keeps
        // submit disabled.
        CommonUtils.setTextViewClickable(activity.submitButton, s.toString().trim().length() > 0);
    }
}
