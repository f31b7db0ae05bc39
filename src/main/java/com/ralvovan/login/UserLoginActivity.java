/*
 * Password login screen. It validates the account and password, then posts them with the push
 * client id to the login endpoint under request code 205. The reply goes through an ApiRequest
 * built from mainHandler, a UserLoginHandler set during onCreate, and the shared responseCache
 * map. Other controls open registration, the account check screen for forgotten passwords, or the
 * phone login screen. That screen is started for a result, so a successful phone login closes this
 * screen too.
 */
package com.ralvovan.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.InputValidator;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;

import java.util.HashMap;

public class UserLoginActivity extends BaseActivity {

    EditText nicknameEditText;


    private TextView forgetPasswordView;
    private Button loginButton;
    private TextView phoneLoginView;

    /**
     * One map is reused across login attempts. It is created on the first valid login and cleared
     * before each request.
     */
    HashMap responseCache=null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 is the one openPhoneLogin uses. When UserPhoneLoginActivity ends
        // through finishWithResult it sets RESULT_OK, and this screen finishes too. A plain back
        // press leaves the result cancelled, so this screen stays open.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 110:
                    finish();
                   break;
            }
        }
    }

    EditText passportEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏 
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window feature request above has to come before setContentView, so the layout is set
        // only afterwards.
        setContentView(R.layout.activity_user_login);

        setupViews();

    }

    private void setupViews() {
        bindViews();
        bindListeners();
        // mainHandler is assigned here during onCreate, so it exists before any click can start a
        // request that reports to it.
        createHandler();

    }

    private void bindViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        nicknameEditText = (EditText)findViewById(R.id.user_nickname);
        passportEditText = (EditText)findViewById(R.id.user_passport);
        phoneLoginView = (TextView)findViewById(R.id.phone_login);
        forgetPasswordView = (TextView)findViewById(R.id.forget_password);
        setFocusedEditText(nicknameEditText);
    }

    private void bindListeners() {
        findViewById(R.id.text_view_submit).setOnClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);

        loginButton.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        findViewById(R.id.iv_clean_name).setOnClickListener(this);
        findViewById(R.id.iv_clean_psw).setOnClickListener(this);


        nicknameEditText.addTextChangedListener(new LoginNameWatcher(this));
        passportEditText.addTextChangedListener(new LoginPasswordWatcher(this));

    }

    @SuppressLint("HandlerLeak")
    private void createHandler() {
        mainHandler = new UserLoginHandler(this);

    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one dialog. For example,
     * an empty account gives the empty-field message even if the password is also invalid. Returns
     * true only when all three checks pass.
     */
    private boolean validateInput() {
        boolean isValid = false;
        if (TextUtils.isEmpty(nicknameEditText.getText().toString().trim())) {
            showDialog("登录失败","登录项不能为空，请确认重填");
        } else if (!InputValidator.isValidPassword(passportEditText.getText().toString())) {
            showDialog("登录失败","密码长度不符，请确认重填");
        } else if(!InputValidator.isPhoneNumber(nicknameEditText.getText().toString().trim())
                && !InputValidator.isEmail(nicknameEditText.getText().toString().trim())){
            showDialog("登录失败","用户名请填入手机或者邮箱格式");
        }
        else {
            isValid = true;
        }
        return isValid;
    }



	private void login() {
        if (validateInput()) {
            showLoading();
            if(responseCache==null)
            responseCache=new HashMap();
            // The same map goes to every new ApiRequest, so clearing it drops whatever an earlier
            // attempt left in it.
            responseCache.clear();
            ApiRequest apiRequest = new ApiRequest(mainHandler, responseCache);
            apiRequest.setRequestCode(205);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("account", nicknameEditText.getText().toString().trim());
            params.put("password", passportEditText.getText().toString());
            // cid is the push SDK's client id for the application context, sent with the
            // credentials.
            params.put("cid", PushManager.getInstance().getClientid(getApplicationContext()));

            // Unlike the SMS request on the phone login screen, this post passes no Context to
            // ApiClient.
            ApiClient.postAsyncDefault("https://api.backend.example/account/api/login_process/", params, apiRequest);
        }
	}

	private void openRegister() {
		Intent intent = new Intent(this, UserRegisterActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_view_submit:
			openRegister();
			break;
		case R.id.view_back:
			finish();
			break;
		case R.id.iv_clean_name:
			nicknameEditText.setText("");
			break;
		case R.id.iv_clean_psw:
			passportEditText.setText("");
			break;
		case R.id.forget_password:
			com.b.a.b.a(getApplicationContext(), "click_forgetpassword");
			openForgetPassword();
			break;
		case R.id.phone_login:
			openPhoneLogin();
			break;
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * The forgot-password link leads to the account check screen, which validates an account and
	 * moves on to phone verification.
	 */
	private void openForgetPassword() {
		Intent intent = new Intent(this, UserCheckActivity.class);
		startActivity(intent);
	}

	private void openPhoneLogin() {
        com.b.a.b.a(getApplicationContext(), "click_dynamiclogin");
		Intent intent = new Intent(this, UserPhoneLoginActivity.class);
		// Started for a result under code 110, which onActivityResult matches to close this screen
		// after a successful phone login.
		startActivityForResult(intent, 110);
	}
}
