/*
 * Removes every whitespace character from the edited text each time it changes.
 */
package com.ralvovan.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码输入框：不允许输入空白字符
 */
public class InputWatcher implements TextWatcher {

	private final EditText editText;

	public InputWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Walking from the end means a deletion at i only shifts characters that were already
		// checked.
		for (int i = s.length() - 1; i >= 0; i--) {
			if (Character.isWhitespace(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}
}
