/*
 * Keeps the login state and a few switches in a private SharedPreferences file. The file holds the
 * account and its first education record as JSON text, the login token, and three flags that
 * default to true. getUserInfo parses the stored account on demand and caches the result in static
 * fields. It parses again when the stored account text differs from the text it last parsed.
 * saveAccount, saveLoginData and clear drop that cache so the next read rebuilds it, and token
 * changes are also handed to ApiClient. Writes use commit, so they finish before the call returns.
 */
package com.ralvovan.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvovan.base.App;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.FileNameHasher;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 本地保存的账号、令牌、设置与接口数据缓存
 */
public class UserSession {

	private static final String PREFS = "user_session";
	private static final String KEY_ACCOUNT = "account";
	private static final String KEY_EDUCATION = "education";
	private static final String KEY_TOKEN = "token";
	/**
	 * Cached result of parseAccount. Null means it must be built again on the next getUserInfo
	 * call.
	 */
	private static UserInfo userInfo = null;
	/**
	 * The account JSON text that userInfo was parsed from. It is compared with the stored text to
	 * spot a stale cache.
	 */
	private static String userSource = null;

	private static SharedPreferences prefs() {
		return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	/** 值为 null 时删除该键 */
	public static void putString(String key, String value) {
		if (value == null) {
			// Removing the key instead of storing null makes getString return its null default,
			// which isLoggedIn and getUserInfo treat as absent.
			prefs().edit().remove(key).commit();
		} else {
			prefs().edit().putString(key, value).commit();
		}
	}

	public static boolean isLoggedIn() {
		// Both parts are needed: getUserInfo returns null when no account is stored or when its
		// JSON fails to parse, even if a token is present.
		return getString(KEY_TOKEN) != null && getUserInfo() != null;
	}

	/** 当前登录的用户，未登录时为 null */
	public static synchronized UserInfo getUserInfo() {
		String account = getString(KEY_ACCOUNT);
		if (account == null) {
			return null;
		}
		// The cache is rebuilt when it was dropped or when the stored account text changed. For
		// example, a different account string written through putString no longer equals
		// userSource, so it is parsed again.
		if (userInfo == null || !account.equals(userSource)) {
			userInfo = parseAccount(account, getString(KEY_EDUCATION));
			userSource = account;
		}
		return userInfo;
	}

	/** 保存账号资料与第一条教育经历 */
	public static synchronized void saveAccount(HashMap account, HashMap education) {
		if (account == null) {
			return;
		}
		putString(KEY_ACCOUNT, new JSONObject(account).toString());
		// A null education removes the key, so an earlier account's education record cannot be
		// parsed together with the new account.
		putString(KEY_EDUCATION, education == null ? null : new JSONObject(education).toString());
		// The cache is dropped even when the account text is unchanged, because the token copied
		// into the parsed user is read at parse time.
		userInfo = null;
	}

	/** 保存登录应答中的令牌 */
	public static void saveLoginData(HashMap data) {
		String token = CommonUtils.getString(data, KEY_TOKEN);
		// Only a non-empty token is stored. An empty one leaves the stored token, ApiClient's
		// token and the cached user as they were.
		if (token.length() > 0) {
			putString(KEY_TOKEN, token);
			ApiClient.setToken(token);
			// This forces a new parse, so the next getUserInfo carries the new token that
			// parseAccount copies into the account map.
			userInfo = null;
		}
	}

	/** 退出登录：忘掉账号与令牌 */
	public static synchronized void clear() {
		putString(KEY_ACCOUNT, null);
		putString(KEY_EDUCATION, null);
		putString(KEY_TOKEN, null);
		userInfo = null;
		ApiClient.setToken(null);
	}

	/** 某个缓存的摘要，服务器据此判断数据是否有更新 */
	public static String sign(String key) {
		return FileNameHasher.hash(getString(key));
	}

	/** 当前时间（秒） */
	public static String getCurrentTime() {
		// Whole seconds since the epoch as a decimal string. For example, 1500000000999 ms becomes
		// "1500000000", with the remainder dropped by integer division.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static boolean isShowGuide() {
		return prefs().getBoolean("show_guide", true);
	}

	public static void setShowGuide(boolean show) {
		prefs().edit().putBoolean("show_guide", show).commit();
	}

	public static boolean isShowChooseSchoolWarning() {
		return prefs().getBoolean("show_choose_school_warning", true);
	}

	public static void setShowChooseSchoolWarning(boolean show) {
		prefs().edit().putBoolean("show_choose_school_warning", show).commit();
	}

	public static boolean isNewsEnabled() {
		return prefs().getBoolean("news_enabled", true);
	}

	public static void setNewsEnabled(boolean enabled) {
		prefs().edit().putBoolean("news_enabled", enabled).commit();
	}

	private static UserInfo parseAccount(String account, String education) {
		try {
			// The stored JSON is turned back into a Java map so the same parser used for server
			// replies can read it.
			HashMap accountMap = (HashMap) com.ralvovan.interaction.ApiRequest.toJava(new JSONObject(account));
			HashMap educationMap = education == null ? null
					: (HashMap) com.ralvovan.interaction.ApiRequest.toJava(new JSONObject(education));
			// The token is kept apart from the account JSON, so it is merged in here for the
			// parsed user.
			accountMap.put(KEY_TOKEN, getString(KEY_TOKEN));
			return UserInfoParser.parseAccount(accountMap, educationMap);
		} catch (Exception e) {
			return null;
		}
	}
}
