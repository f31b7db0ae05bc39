/*
 * Debug-logs with the first argument as tag and the rest concatenated: log("Net", "code=", 3) logs
 * "code=3" under Net; no arguments uses the fixed default tag.
 */
package com.ralvovan.util;

import android.util.Log;

/**
 * 日志工具：第一个参数作标签，其余拼成消息
 */
public class LogUtils {

	public static void log(Object... parts) {
		StringBuilder message = new StringBuilder();
		for (int i = 1; i < parts.length; i++) {
			message.append(parts[i]);
		}
		Log.d(parts.length > 0 ? String.valueOf(parts[0]) : "ralvovan", message.toString());
	}
}
