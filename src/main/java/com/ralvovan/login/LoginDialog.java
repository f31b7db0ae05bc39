/*
 * Shows a dialog that logs the user in with account and password and remembers the last account
 * entered. A tap on the login button checks the input, shows the loading view and posts the
 * request. The reply arrives in handleMessage on the main thread and is read from responseCache,
 * the map handed to the ApiRequest. A successful login stores the account, its first education
 * entry, the token and the entered account in UserSession. It then requests the study-abroad list,
 * closes the dialog and calls the Callback.
 */
package com.ralvovan.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.InputValidator;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.SessionRefresher;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录对话框：账号、密码登录，记下登录的账号；登录成功后回调
 */
public class LoginDialog extends Dialog implements View.OnClickListener, Handler.Callback {

	/** 登录成功的回调 */
	public interface Callback {
		/**
		 * Called after the dialog has stored the login and dismissed itself.
		 */
		void onLogin();
	}

	/**
	 * Preference key for the account last used to log in here; it is read only while nobody is
	 * logged in.
	 */
	private static final String KEY_SAVED_ACCOUNT = "login_dialog_account";

	private final BaseActivity activity;
	private Callback callback = null;
	private EditText accountInput = null;
	private EditText passwordInput = null;
	/**
	 * Filled with the reply of the current login request; handleMessage reads the account,
	 * education list and token from it.
	 */
	private final HashMap responseCache = new HashMap();

	public LoginDialog(BaseActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/** UserSession 里已登录的用户（登录页或对话框登录的），未登录时为上次在对话框里登录成功的账号，都没有时为 null */
	public static String getSavedAccount() {
		// A logged-in session takes precedence over the remembered account, so the field is
		// prefilled with the user id of the current user.
		return UserSession.isLoggedIn() ? UserSession.getUserInfo().getUserId() : UserSession.getString(KEY_SAVED_ACCOUNT);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_login);
		accountInput = (EditText) findViewById(R.id.user_nickname);
		passwordInput = (EditText) findViewById(R.id.user_passport);
		// The saved account may be null, which leaves the field empty.
		accountInput.setText(getSavedAccount());
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the account is trimmed; the password is checked and sent exactly as typed.
		String account = accountInput.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			activity.showToast("登录项不能为空，请确认重填");
		} else if (!InputValidator.isValidPassword(passwordInput.getText().toString())) {
			activity.showToast("密码长度不符，请确认重填");
		} else {
			activity.showLoading();
			// The map is reused across attempts, so it is cleared first and keys from an earlier
			// reply cannot be mistaken for this one.
			responseCache.clear();
			// The Handler is bound to the main looper with this dialog as its callback, so
			// handleMessage can touch views.
			ApiRequest request = new ApiRequest(new Handler(Looper.getMainLooper(), this), responseCache);
			// 205 is the code handleMessage treats as success; any other message code is shown as
			// an error.
			request.setRequestCode(205);
			HashMap params = new HashMap();
			params.put("account", account);
			params.put("password", passwordInput.getText().toString());
			ApiClient.postAsyncDefault("https://api.backend.example/account/api/login_process/", params, request);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The loading view is hidden on every reply, success or failure.
		activity.hideLoading();
		if (msg.what == 205) {
			ArrayList educations = CommonUtils.getArrayList(responseCache, "education_experience_list");
			UserSession.saveAccount(CommonUtils.getMap(responseCache, "account"),
					educations == null || educations.isEmpty() ? null : (HashMap) educations.get(0));
			UserSession.saveLoginData(responseCache);
			// The field is read again here, so it stores whatever the field holds when the reply
			// arrives.
			UserSession.putString(KEY_SAVED_ACCOUNT, accountInput.getText().toString().trim());
			new SessionRefresher().requestStudyOverseaList();
			dismiss();
			if (callback != null) {
				callback.onLogin();
			}
		} else {
			activity.showToast(msg.getData().getString("errorMessage"));
		}
		// Returning true marks the message as handled.
		return true;
	}
}
