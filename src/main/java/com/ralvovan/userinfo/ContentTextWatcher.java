/*
 * Updates the word count as the profile text is edited and enables submit only when the text is
 * not blank.
 */
package com.ralvovan.userinfo;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralvovan.util.CommonUtils;

/** 编辑个人资料：显示字数，内容为空时不能提交 */
class ContentTextWatcher implements TextWatcher {
	final EditUserInfoDetailsActivity activity;

	ContentTextWatcher(EditUserInfoDetailsActivity activity) {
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
		// The count is the raw length including spaces, so "  " shows 2.
		activity.wordCountView.setText(String.valueOf(s.length()));
		// Submit depends on the trimmed text, so the same "  " leaves it disabled.
		CommonUtils.setTextViewClickable(activity.submitView, s.toString().trim().length() > 0);
	}
}
