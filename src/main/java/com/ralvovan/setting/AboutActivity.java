/*
 * Shows the about page with the app name and its version, and closes when the back view is tapped.
 */
package com.ralvovan.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.UpdateManager;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.text_view_title)).setText(R.string.about);
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + UpdateManager.getVersionName());
		findViewById(R.id.view_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back view is the only one registered here, so all other clicks are ignored.
		if (v.getId() == R.id.view_back) {
			finish();
		}
	}
}
