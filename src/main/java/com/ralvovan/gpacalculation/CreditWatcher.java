/*
 * Keeps a grade item's credit field in step with an edited text field by parsing the text as a
 * float after each change.
 */
package com.ralvovan.gpacalculation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class CreditWatcher implements TextWatcher {
	final GradeInputActivity.GradeAdapter adapter;
	private final GradeInputActivity.GradeItem item;

	CreditWatcher(GradeInputActivity.GradeAdapter adapter, GradeInputActivity.GradeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty or unparseable text, such as "2.5x", sets credit to 0 rather than keeping the old
		// value.
		if (TextUtils.isEmpty(s.toString())) {
			item.credit = 0;
		} else {
			try {
				item.credit = Float.parseFloat(s.toString());
			} catch (Exception e) {
				// 解析异常就归零
				item.credit = 0;

			}
		}
	}
}
