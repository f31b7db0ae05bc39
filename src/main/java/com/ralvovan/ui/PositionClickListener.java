/*
 * Click listener that only holds a list position, defaulting to -1; its own onClick does nothing.
 */
package com.ralvovan.ui;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
	protected int position = -1;

	public PositionClickListener(int position) {
		this.position = position;
	}

	@Override
	public void onClick(View arg0) {
	}
}
