/*
 * Phone-and-code login screen. Tapping btn_testify validates the phone number, starts a 60-second
 * countdown on that button and posts an SMS-code request under code 204. Tapping login validates
 * the phone number and the code, then posts them with the push client id and platform under code
 * 257. Both requests share one responseCache map and report through mainHandler, a
 * UserPhoneLoginHandler set in onCreate. finishWithResult closes the screen with RESULT_OK, and
 * UserLoginActivity, which starts this screen with request code 110, finishes too when it sees
 * that result.
 */
package com.ralvovan.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.InputValidator;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.view.CountDownButtonTimer;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class UserPhoneLoginActivity extends BaseActivity {

	private Button testifyButton;
	private Button phoneLoginButton;
	EditText phoneEditText;
	private EditText codeEditText;

	/**
	 * Replaced by a new timer on every code request. It stays null until the first request, which
	 * is why validateLoginInput checks it before cancelling.
	 */
	private CountDownButtonTimer countDownTimer;
	/**
	 * One map is shared by the SMS request and the login request. It is created on first use and
	 * cleared before each post.
	 */
	HashMap responseCache=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_phone_login);

		bindViews();
		bindListeners();
        createHandler();
	}

    private void createHandler() {
        mainHandler = new UserPhoneLoginHandler(this);
    }

    private void bindListeners() {
		findViewById(R.id.view_normal_login).setOnClickListener(this);
		findViewById(R.id.text_view_submit).setOnClickListener(this);
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.forget_password).setOnClickListener(this);
		testifyButton.setOnClickListener(this);
		phoneLoginButton.setOnClickListener(this);
		findViewById(R.id.iv_clean_name).setOnClickListener(this);

		phoneEditText.addTextChangedListener(new UserPhoneLoginNameWatcher(this));
    }

    private void bindViews() {
        testifyButton = (Button) findViewById(R.id.btn_testify);
		phoneLoginButton = (Button) findViewById(R.id.btn_phone_login);
        phoneEditText = (EditText) findViewById(R.id.nickname);
        codeEditText = (EditText) findViewById(R.id.testify);
    }

    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
        case R.id.text_view_submit:
            openRegister();
            break;
		case R.id.view_back:
			finish();
			break;
        case R.id.iv_clean_name:
        	phoneEditText.setText("");
            break;
		case R.id.forget_password:
            com.b.a.b.a(getApplicationContext(), "click_forgetpassword");
			openPasswordLogin();
			break;
		case R.id.btn_testify:
			resendCode();
			break;
		// Finishes without setting a result, so the password login screen that started this one
		// sees no RESULT_OK and stays open.
		case R.id.view_normal_login:
			finish();
			break;
		case R.id.btn_phone_login:
			login();
			break;
		default:
			break;
		}
	}

    /**
     * Opens the account check screen, the same screen the password login screen opens for forgot
     * password.
     */
    private void openPasswordLogin() {
        Intent intent = new Intent(this, UserCheckActivity.class);
        startActivity(intent);
    }

    private void openRegister() {
        Intent intent = new Intent(this, UserRegisterActivity.class);
        startActivity(intent);

    }

	private void login() {
		if (validateLoginInput()) {
			showLoading();
            if(responseCache==null)
            responseCache = new HashMap();
            responseCache.clear();
			ApiRequest apiRequest = new ApiRequest(mainHandler, responseCache);
			// Code 257 marks the phone login request, separate from 204 for the SMS send.
			apiRequest.setRequestCode(257);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("user_phone", phoneEditText.getText().toString().trim());
			// The code is validated after trimming but sent as typed.
			params.put("code", codeEditText.getText().toString());
			params.put("cid", PushManager.getInstance().getClientid(getApplicationContext()));
			params.put("platform","android");

			ApiClient.postAsyncDefault("https://api.backend.example/account/api/login_process_by_phone/", params, apiRequest);
		}

	}


	/**
	 * The phone number is checked first, then the code. The first failure cancels any running
	 * countdown and shows one dialog. Returns true only when both checks pass.
	 */
	private boolean validateLoginInput() {
		boolean isPhone = false;
		if (!InputValidator.isPhoneNumber(phoneEditText.getText().toString()
				.trim())) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			showDialog("注册失败", "手机号码不正确，请确认重填");
		} else if (!InputValidator.isValidCode(codeEditText.getText().toString()
				.trim())) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			showDialog("注册失败", "验证码不能为空，请确认重填");
		} else {
			isPhone = true;
		}
		return isPhone;
	}

    /**
     * Checks only the phone number. It is used before requesting an SMS code, when no code has
     * been entered yet.
     */
    private boolean validatePhone() {
        boolean isPhone = false;
        if (!InputValidator.isPhoneNumber(phoneEditText.getText().toString()
                .trim())) {
            showDialog("获取验证码失败", "手机号码不正确，请确认重填");
        } else {
            isPhone = true;
        }
        return isPhone;
    }

    /**
     * Setting RESULT_OK before finishing is what makes UserLoginActivity finish as well, through
     * its request code 110.
     */
    final void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void resendCode() {
        // 60000 ms with 1000 ms ticks gives sixty one-second steps driving testifyButton.
        countDownTimer = new CountDownButtonTimer(60000L, 1000L, testifyButton,
                -1, 0);
        // The timer is built before validation, but sendSmsCode starts it only if the phone number
        // passes.
        sendSmsCode();
    }

    private void sendSmsCode() {
        if (validatePhone()) {
            // The countdown starts before the request is posted, so it runs whatever the reply
            // turns out to be.
            countDownTimer.start();
            if(responseCache==null)
            responseCache = new HashMap();
            // Clearing here drops any values from an earlier login or SMS request, since both use
            // the same map.
            responseCache.clear();
            ApiRequest apiRequest = new ApiRequest(mainHandler, responseCache);
            apiRequest.setRequestCode(204);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("account", phoneEditText.getText().toString().trim());
            params.put("pollcode_type", "login");
            // Unlike the two login posts, this call passes the application context to ApiClient.
            ApiClient.postAsync(getApplicationContext(), "https://api.backend.example/account/api/send_sms_to_user/",
                    params, apiRequest);
        }
    }

}
