/*
 * Turns a raw response body, or cached JSON, into Handler messages. onResponse parses the envelope
 * and stores the data text under cacheKey when one is set. It converts the JSON with toJava, then
 * deliverData copies a map into the caller's resultMap and sends the data, or one key of it, as
 * the message object. Every failure goes through deliverError. ApiClient reads getSignature when
 * it sends, so setSignature must be called before that.
 */
package com.ralvovan.interaction;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 一次接口请求的回调：解析服务器的应答 {"code", "message", "data"}，
 * 成功时把 data 放进调用者的 HashMap，并以请求码通知 Handler；
 * 失败时以 195/196（登录失效）或 200-202（错误）通知，消息在 "errorMessage"。
 */
public class ApiRequest {

	public static final int CODE_OK = 0;
	/**
	 * Also used when the reply has no numeric code.
	 */
	public static final int CODE_BAD_RESPONSE = 201;
	public static final int CODE_NETWORK_ERROR = 202;

	private final Handler handler;
	/**
	 * Caller-owned map that receives the data fields. It may be null.
	 */
	private final HashMap resultMap;
	/**
	 * Sent as Message.what on success. The default 0 is the same value as CODE_OK.
	 */
	private int requestCode = 0;
	private String cacheKey = null;
	private String dataKey = null;
	private String signature = null;
	private String accountType = null;

	public ApiRequest(Handler handler) {
		this(handler, null);
	}

	public ApiRequest(Handler handler, HashMap resultMap) {
		this.handler = handler;
		this.resultMap = resultMap;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/** 成功的数据另存在本地的键 */
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	/** 成功时以 data 里这个键的值作为 Message.obj */
	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/** 把本地缓存的数据当作一次成功的应答交给 Handler */
	public void deliverCache(String cachedData) {
		// A null cache does nothing and sends no message.
		if (cachedData != null) {
			try {
				deliverData(toJava(new JSONTokener(cachedData).nextValue()));
			} catch (Exception e) {
				deliverError(CODE_BAD_RESPONSE, "缓存数据错误");
			}
		}
	}

	/** 服务器的应答正文 */
	public void onResponse(String body) {
		JSONObject reply;
		try {
			reply = new JSONObject(body);
		} catch (Exception e) {
			deliverError(CODE_BAD_RESPONSE, "服务器数据错误");
			return;
		}
		// A missing code counts as 201. Any other non-zero server code is passed through as what,
		// for example 195 for an expired login.
		int code = reply.optInt("code", CODE_BAD_RESPONSE);
		if (code != CODE_OK) {
			deliverError(code, reply.optString("message", "请求失败"));
			return;
		}
		Object data = reply.opt("data");
		// Only non-null data is cached. It is stored as JSON text, so deliverCache can parse it
		// back the same way.
		if (cacheKey != null && data != null) {
			UserSession.putString(cacheKey, data.toString());
		}
		deliverData(toJava(data));
	}

	/** 网络不通或请求失败 */
	public void onFailure(Exception e) {
		deliverError(CODE_NETWORK_ERROR, "网络连接失败，请稍后再试");
	}

	private void deliverData(Object data) {
		if (resultMap != null && data instanceof HashMap) {
			// Locks the caller's map during the copy, because this runs on the request thread.
			synchronized (resultMap) {
				CommonUtils.copyMap((HashMap) data, resultMap);
			}
		}
		Object obj = data;
		if (dataKey != null) {
			// With a dataKey set, data that is not a map gives null as the message object.
			obj = data instanceof HashMap ? ((HashMap) data).get(dataKey) : null;
		}
		if (handler != null) {
			Message message = handler.obtainMessage(requestCode, obj);
			handler.sendMessage(message);
		}
	}

	private void deliverError(int code, String errorMessage) {
		if (handler != null) {
			// Error messages carry no obj. The text is only in the Bundle.
			Message message = handler.obtainMessage(code);
			Bundle bundle = new Bundle();
			bundle.putString("errorMessage", errorMessage);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	/** JSON 转为 HashMap / ArrayList / String */
	public static Object toJava(Object json) {
		// Recurses through nested objects and arrays.
		if (json instanceof JSONObject) {
			HashMap map = new HashMap();
			Iterator keys = ((JSONObject) json).keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				map.put(key, toJava(((JSONObject) json).opt(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < ((JSONArray) json).length(); i++) {
				list.add(toJava(((JSONArray) json).opt(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes null, so JSON null fields become null map values.
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		// Numbers and booleans become their string form: 3 gives "3" and true gives "true".
		return json instanceof String ? json : String.valueOf(json);
	}
}
