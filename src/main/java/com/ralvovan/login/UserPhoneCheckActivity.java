/*
 * Checks a user's phone with an SMS code. The account comes from the user_nick extra, and a code
 * is sent as soon as the screen opens and again each time btn_testify is tapped. The next-step
 * button posts the typed code for checking. Requests 204 and 258 share responseCache and report to
 * UserPhoneCheckHandler, and openResetPassword passes uid and passcode on to
 * UserResetPasswordActivity.
 */
package com.ralvovan.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.view.CountDownButtonTimer;

import java.util.HashMap;

public class UserPhoneCheckActivity extends BaseActivity {

    private EditText nicknameEditText,codeEditText;
    private Button testifyButton;


	private CountDownButtonTimer countDownTimer;

	private String account = null;
	String uid = null;
	String passcode = null;
	/**
	 * Shared by both requests and cleared before each, so keys from an earlier response do not
	 * linger.
	 */
	HashMap responseCache=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_phone_testify);
        initViews();
        // Must run before sendSmsCode, because each ApiRequest is built with mainHandler.
        createHandler();
        sendSmsCode();
        bindListeners();
    }

	private void sendSmsCode() {
        if(responseCache==null)
		responseCache = new HashMap();
        responseCache.clear();
		ApiRequest apiRequest = new ApiRequest(mainHandler, responseCache);
		apiRequest.setRequestCode(204);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("pollcode_type", "retrieve");
		ApiClient.postAsync(getApplicationContext(), "https://api.backend.example/account/api/send_sms_to_user/",
				params, apiRequest);
	}

    @SuppressLint("HandlerLeak")
	private void createHandler() {
    	mainHandler = new UserPhoneCheckHandler(this);
	}

	private void bindListeners() {
		findViewById(R.id.btn_next_step).setOnClickListener(this);
		findViewById(R.id.view_back).setOnClickListener(this);
		testifyButton.setOnClickListener(this);
	}

    public void initViews() {
		nicknameEditText = (EditText) findViewById(R.id.nickname);
		testifyButton = (Button) findViewById(R.id.btn_testify);
		codeEditText = (EditText) findViewById(R.id.testify);
		// account stays null unless a non-empty user_nick extra is present, and in that case null
		// is what gets sent as account.
		if(!TextUtils.isEmpty(getIntent().getExtras().getString("user_nick"))){
			account = getIntent().getExtras().getString("user_nick");
			nicknameEditText.setText(account);
		}
        countDownTimer = new CountDownButtonTimer(60000L, 1000L, testifyButton,
                0, 0);
		// Started here to match the code that sendSmsCode sends in onCreate; restartCountDown
		// starts it again on each resend.
		countDownTimer.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next_step:
			verifyCode();
			break;
		case R.id.view_back:
			finish();
			break;
		case R.id.btn_testify:
			restartCountDown();
			break;
		default:
			break;
		}
	}

	private void restartCountDown() {
		countDownTimer.start();
		sendSmsCode();
	}

	private void verifyCode() {
		// An empty code stops here with a dialog and sends no request. The text is not trimmed, so
		// a code of only spaces passes this check.
		if (TextUtils.isEmpty(codeEditText.getText().toString())) {
            showDialog("验证码不能为空");
		} else {
            if(responseCache==null)
			responseCache = new HashMap();
            responseCache.clear();
			ApiRequest apiRequest = new ApiRequest(mainHandler, responseCache);
			apiRequest.setRequestCode(258);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("account", account);
			params.put("code", codeEditText.getText().toString());
			ApiClient.postAsync(getApplicationContext(), "https://api.backend.example/account/api/verify_smscode_to/",
					params, apiRequest);
		}
	}

	/**
	 * This class never assigns uid or passcode, so they carry whatever was set on these
	 * package-visible fields before the call, or null.
	 */
	final void openResetPassword() {
		Intent intent = new Intent(this, UserResetPasswordActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("passcode", passcode);
		startActivity(intent);
	}
}
