/*
 * Shows a layout with two clickable views and routes their clicks through one shared handler,
 * where the back view closes the screen and the login button opens the login screen.
 */
package com.ralvovan.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;

public class UserResetPasswordFinishActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reset_password_finish);

		initData();
		bindListeners();
	}

	private void bindListeners() {
		// Both views use this activity as their listener, so clicks arrive in onClick.
		findViewById(R.id.btn_login_now).setOnClickListener(this);
		findViewById(R.id.view_back).setOnClickListener(this);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, and ids not listed below are ignored here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
		case R.id.btn_login_now:
			gotoLogin2();
			break;
		}
	}

	private void gotoLogin2() {
		// No flags are set and this screen stays open, so Back from the login screen returns here.
		Intent i = new Intent(this, UserLoginActivity.class);
		this.startActivity(i);
	}
}
