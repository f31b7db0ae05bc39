/*
 * Static format checks for login and registration input. Each check returns false on null.
 */
package com.ralvovan.entity;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 登录、注册等表单输入的格式校验
 */
public class InputValidator {

	/**
	 * Matches exactly eleven digits, the first of which must be 1.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	public static final int PASSWORD_MIN = 6;
	public static final int PASSWORD_MAX = 16;

	/** 11 位手机号码 */
	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	/** 密码长度 6-16 位 */
	public static boolean isValidPassword(String text) {
		// Both bounds are inclusive: lengths 6 and 16 pass, 5 and 17 fail.
		return text != null && text.length() >= PASSWORD_MIN && text.length() <= PASSWORD_MAX;
	}

	/** 验证码不能为空 */
	public static boolean isValidCode(String text) {
		return !TextUtils.isEmpty(text);
	}
}
