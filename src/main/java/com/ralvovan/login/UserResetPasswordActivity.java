/*
 * Handles the last step of password recovery. It reads uid and passcode from the launching intent,
 * checks that both password fields are filled, valid and equal, and then posts the new password
 * together with them. UserResetPasswordHandler receives the reply as code 259 and calls
 * gotoFinish, which opens the finish screen.
 */
package com.ralvovan.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.InputWatcher;
import com.ralvovan.entity.InputValidator;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class UserResetPasswordActivity extends BaseActivity {
	private EditText passwordEdit = null;
	private EditText confirmPasswordEdit = null;
	private String uid = null;
	private String passcode = null;

	/**
	 * Reused as the reply target for each submission and cleared before every post.
	 */
	private HashMap responseData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reset_password);
		// Without extras, uid and passcode stay null and go into the request map as null values.
		if (getIntent().getExtras() != null) {
			uid = getIntent().getExtras().getString("uid");
			passcode = getIntent().getExtras().getString("passcode");
		}

		initViews();
		initHandler();
		bindListeners();
	}

	private void initHandler() {
		mainHandler = new UserResetPasswordHandler(this);
	}

	private void bindListeners() {
		findViewById(R.id.btn_next_step).setOnClickListener(this);
		findViewById(R.id.view_back).setOnClickListener(this);
		passwordEdit.addTextChangedListener(new InputWatcher(passwordEdit));
		confirmPasswordEdit.addTextChangedListener(new InputWatcher(confirmPasswordEdit));
	}

	public void initViews() {
		// The new password uses view id nickname and the confirmation uses testify, the same ids
		// the register screen uses for phone and code.
		passwordEdit = (EditText) findViewById(R.id.nickname);
		confirmPasswordEdit = (EditText) findViewById(R.id.testify);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so BaseActivity's click handling happens before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next_step:
			submitReset();
			break;
		case R.id.view_back:
			finish();
			break;
		}
	}

	private void submitReset() {
		// Checks run empty, then length, then equality, and each failure shows a single dialog; if
		// both fields are empty the empty dialog wins even though the two values match.
		if (TextUtils.isEmpty(passwordEdit.getText().toString())
				|| TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
			showDialog("密码不能为空");
		} else {
			// Only the first field is length-checked; the confirmation must simply equal it.
			if (!InputValidator.isValidPassword(passwordEdit.getText().toString())) {
				showDialog("密码长度不符");
			} else {
				if (!passwordEdit.getText().toString()
						.equals(confirmPasswordEdit.getText().toString())) {
					showDialog("两次输入内容不一致");
				} else {
					if (responseData == null) {
						responseData = new HashMap();
					}
					responseData.clear();
					ApiRequest req = new ApiRequest(mainHandler, responseData);
					// 259 is the code UserResetPasswordHandler matches to call gotoFinish.
					req.setRequestCode(259);
					HashMap map = new HashMap();
					map.put("uid", uid);
					map.put("pass_code", passcode);
					map.put("password", passwordEdit.getText().toString());
					ApiClient.postAsync(getApplicationContext(),
							"https://api.app.example/account/api/find_password_reset/", map, req);
				}
			}
		}
	}

	/**
	 * This activity is not finished here, so it stays on the back stack beneath the finish screen.
	 */
	final void gotoFinish() {
		Intent i = new Intent(this, UserResetPasswordFinishActivity.class);
		this.startActivity(i);
	}
}
