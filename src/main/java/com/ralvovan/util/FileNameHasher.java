/*
 * Produces lowercase hex MD5 digests of UTF-8 text, either returned directly or appended to a
 * parameter list as "sign".
 */
package com.ralvovan.util;

import org.apache.http.message.BasicNameValuePair;

import java.security.MessageDigest;
import java.util.List;

/**
 * MD5 摘要：缓存文件名与请求签名
 */
public class FileNameHasher {

	public static String hash(String text) {
		try {
			// String.valueOf turns a null input into the text "null" before hashing.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes byte -1 print as ff; 16 digest bytes give 32 hex
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void sign(List paramList, String paramStr) {
		paramList.add(new BasicNameValuePair("sign", hash(paramStr)));
	}
}
