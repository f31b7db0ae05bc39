/*
 * Runs the registration screen, where the user enters a phone number, password and SMS code and
 * must tick the terms checkbox. requestSmsCode and submitRegister validate input, then post
 * through ApiClient with an ApiRequest that writes the reply into mMapdata and reports to
 * UserRegisterHandler via mainHandler as code 204 or 203. On 203 the handler calls onAccountReady,
 * which stores the session from mMapdata and moves on to the personal info screen. A one-minute
 * countdown on the SMS button starts with each code request and is cancelled in onDestroy.
 */
package com.ralvovan.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.ralvovan.BrowserShareActivity;
import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.SessionRefresher;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.InputWatcher;
import com.ralvovan.entity.InputValidator;
import com.ralvovan.view.CountDownButtonTimer;
import com.ralvovan.storage.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

public class UserRegisterActivity extends BaseActivity {
	/**
	 * 短信发送的计时控件
	 */
	private CountDownButtonTimer mCountDownTimer;

	private EditText mPhone = null;
	private EditText mPassword = null;
	private EditText mCodeText = null;
	private Button mSendSmsBtn = null;
	private Button mRegisterBtn = null;
	private CheckBox mProtocolCheckBox = null;
	/**
	 * Reused by both requests: it is cleared before each post and filled with that request's
	 * reply, which onAccountReady later reads.
	 */
	private HashMap mMapdata = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		initViews();
		// initTimer also binds listeners and creates the handler, so it must follow initViews,
		// which looks up mSendSmsBtn and the fields.
		initTimer();
	}

	private void initTimer() {
		// 60000 ms with 1000 ms ticks gives a 60-second countdown on the SMS button, updated once
		// per second.
		mCountDownTimer = new CountDownButtonTimer(60000L, 1000L, mSendSmsBtn,
				-1, 0);
		bindListeners();
		initHandler();
	}

	/**
	 * Checks run in the order phone, password, code, terms checkbox and stop at the first failure,
	 * so only one dialog shows at a time; phone and code are trimmed, but the password is checked
	 * exactly as typed.
	 */
	private boolean validateForm() {
		if (!InputValidator.isPhoneNumber(mPhone.getText().toString().trim())) {
			showDialog("注册失败", "手机号码不正确，请确认重填");
			return false;
		}

		if (!InputValidator.isValidPassword(mPassword.getText().toString())) {
			showDialog("注册失败", "密码长度不符，请确认重填");
			return false;
		}

		if (!InputValidator.isValidCode(mCodeText.getText().toString().trim())) {
			showDialog("注册失败", "验证码不能为空，请确认重填");
			return false;
		}

		if (!mProtocolCheckBox.isChecked()) {
			showDialog("注册失败", "请认真阅读《" + getResources().getString(R.string.app_name) + "服务条款》");
			return false;
		}
		return true;
	}

	/**
	 * Asking for a code needs only the phone number, so no other field is checked.
	 */
	private boolean validatePhoneForSms() {
		if (!InputValidator.isPhoneNumber(mPhone.getText().toString().trim())) {
			showDialog("获取验证码失败", "手机号码不正确，请确认重填");
			return false;
		}
		return true;
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.view_finish).setOnClickListener(this);
		mSendSmsBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		findViewById(R.id.service).setOnClickListener(this);

		mPassword.addTextChangedListener(new InputWatcher(mPassword));
	}

	public void initViews() {
		mPhone = (EditText) findViewById(R.id.nickname);
		mPassword = (EditText) findViewById(R.id.setpassword);
		mCodeText = (EditText) findViewById(R.id.testify);
		mProtocolCheckBox = (CheckBox) findViewById(R.id.btn_choose);
		mSendSmsBtn = (Button) findViewById(R.id.btn_testify);
		mRegisterBtn = (Button) findViewById(R.id.btn_register);

		setFocusedEditText(mPhone);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// mainHandler is inherited from BaseActivity and passed into every ApiRequest, so it must
		// exist before any click can post.
		mainHandler = new UserRegisterHandler(this);
	}

	private void submitRegister() {
		if (validateForm()) {
			// The handler hides loading only for codes 200 to 202; on 203, onAccountReady finishes
			// the activity instead.
			showLoading();
			if (mMapdata == null) {
				mMapdata = new HashMap();
			}
			// Clearing leaves only this request's reply in the map once it arrives.
			mMapdata.clear();
			ApiRequest req = new ApiRequest(mainHandler, mMapdata);
			// 203 is the code UserRegisterHandler matches to call onAccountReady.
			req.setRequestCode(203);
			HashMap map = new HashMap();
			map.put("password", mPassword.getText().toString());
			// Phone and code are trimmed, as in validation, while the password is sent exactly as
			// entered, spaces included.
			map.put("user_phone", mPhone.getText().toString().trim());
			map.put("code", mCodeText.getText().toString().trim());
			// cid carries the device's PushManager client id for this application context.
			map.put("cid",PushManager.getInstance().getClientid(getApplicationContext()));
			ApiClient.postAsync(getApplicationContext(),
					"https://api.app.example/account/api/register_process/", map, req);
		}
	}

	private void requestSmsCode() {
		if (validatePhoneForSms()) {
			if (mMapdata == null) {
				mMapdata = new HashMap();
			}
			mMapdata.clear();
			ApiRequest req = new ApiRequest(mainHandler, mMapdata);
			// 204 makes the handler show its toast when the reply comes back.
			req.setRequestCode(204);
			HashMap map = new HashMap();
			map.put("user_phone", mPhone.getText().toString().trim());
			map.put("pollcode_type", "register");
			ApiClient.postAsync(getApplicationContext(),
					"https://api.app.example/account/api/send_sms/", map, req);
			// The countdown starts as soon as the request is posted, not when the server answers,
			// so it runs even if sending fails.
			mCountDownTimer.start();
		}
	}

	/**
	 * Called by the handler on code 203. It takes the account and first education entry from
	 * mMapdata, stores them with the full reply in UserSession and requests the study oversea
	 * list. It then opens ConsummatePersonalInfoActivity and finishes, so Back does not return to
	 * this screen.
	 */
	final void onAccountReady() {

		com.b.a.b.setUserId(CommonUtils.getString(CommonUtils.getMap(mMapdata,
				"account"), "uid"));
		// A null or empty list stores a null education; otherwise only entry 0 is kept.
		ArrayList educationList = CommonUtils.getArrayList(mMapdata,
				"education_experience_list");

		UserSession.saveAccount(
				CommonUtils.getMap(mMapdata, "account"),
				(educationList == null || educationList.size() == 0) ? null
						: (HashMap) educationList.get(0));
		UserSession.saveLoginData(mMapdata);
		new SessionRefresher().requestStudyOverseaList();
		Intent i = new Intent(this, ConsummatePersonalInfoActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Both back views simply close the screen, and the service view opens the terms page in
		// BrowserShareActivity.
		switch (v.getId()) {
		case R.id.service:
			// 网站的服务条款页面
			BrowserShareActivity.start(null, "http://api.app.example/m/client/servies/", false);
			break;
		case R.id.view_back:
		case R.id.view_finish:
			finish();
			break;
		case R.id.btn_testify:
			requestSmsCode();
			break;
		case R.id.btn_register:
			submitRegister();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy before initTimer ran, and nulling the field prevents a
		// second cancel.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		super.onDestroy();
	}
}
