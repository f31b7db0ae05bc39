/*
 * Empty activity template: onCreate runs initData before initViews, and the click handler has no
 * cases yet.
 */
package com.ralvovan.test;

import android.os.Bundle;
import android.view.View;

import com.ralvovan.base.BaseActivity;

/**
 * 模版
 */
public class ActivityTemplet extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initViews();
	}

	public void initViews() {
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		// Add one case here for each clickable view id.
		switch (v.getId()) {
		}
	}
}
