/*
 * Sends API calls over HttpURLConnection and passes response bodies to an ApiRequest. The static
 * post and get helpers turn the parameter map into a name/value list, and send adds the shared
 * token and the request's signature. Each call then gets a new thread that encodes the form,
 * executes the request, and hands the body to onResponse or any exception to onFailure. resolve
 * rewrites the scheme and host of every URL when the host property is set. The instance get does a
 * synchronous download and wraps the result as an HttpResponse.
 */
package com.ralvovan.interaction;

import android.content.Context;

import com.ralvovan.util.CommonUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * 接口请求：在后台线程发出请求，应答交给 ApiRequest。
 * 系统属性 ralvovan.api.host（如 http://127.0.0.1:8080）设定后，代码里写的各个接口主机都指向它。
 */
public class ApiClient {

	public static final String HOST_PROPERTY = "ralvovan.api.host";

	/**
	 * Shared by every later call. While it is null, no token parameter is added.
	 */
	private static String token = null;

	public static void setToken(String newToken) {
		token = newToken;
	}

	public static void postAsync(Context context, String url, HashMap params, ApiRequest request) {
		send("POST", url, CommonUtils.buildParamList(params), request);
	}

	/**
	 * Differs from postAsync only in building the list with buildSignedParamList.
	 */
	public static void postSignedAsync(Context context, String url, HashMap params, ApiRequest request) {
		send("POST", url, CommonUtils.buildSignedParamList(params), request);
	}

	public static void postAsyncDefault(String url, HashMap params, ApiRequest request) {
		send("POST", url, CommonUtils.buildParamList(params), request);
	}

	public static void get(Context context, String url, HashMap params, ApiRequest request) {
		send("GET", url, CommonUtils.buildParamList(params), request);
	}

	/** 同步 GET（下载用，在调用者的线程里执行）：状态、响应头和内容流 */
	public HttpResponse get(Context context, String url) throws Exception {
		// Runs on the caller's thread, so on Android it must not be called from the main thread.
		HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setSSLSocketFactory(new SslHttpClient(null).sslContext.getSocketFactory());
		}
		int code = connection.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
		for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
			// Content-Length is skipped here and added back below only when known, so a length of
			// -1 is never written. The null key is the status line.
			if (field.getKey() != null && !"Content-Length".equalsIgnoreCase(field.getKey())) {
				for (String value : field.getValue()) {
					response.addHeader(field.getKey(), value);
				}
			}
		}
		if (connection.getContentLength() >= 0) {
			response.addHeader("Content-Length", String.valueOf(connection.getContentLength()));
		}
		// A status of 400 or above reads the error stream, which can be null.
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		// The stream is left open for the caller to read and close. The connection is not
		// disconnected here.
		response.setEntity(new InputStreamEntity(in, connection.getContentLength()));
		return response;
	}

	/** 把代码里写的接口地址换到设定的主机上 */
	public static String resolve(String url) {
		String host = System.getProperty(HOST_PROPERTY);
		if (host == null || host.length() == 0) {
			return url;
		}
		return url.replaceFirst("^https?://[^/]+", host.replaceAll("/+$", ""));
	}

	private static void send(final String method, final String url, final List paramList, final ApiRequest request) {
		// Token and signature are appended to the caller's list, so paramList must be mutable.
		if (token != null) {
			paramList.add(new org.apache.http.message.BasicNameValuePair("token", token));
		}
		if (request.getSignature() != null) {
			paramList.add(new org.apache.http.message.BasicNameValuePair("signature", request.getSignature()));
		}
		// Each request gets one raw thread, so ApiRequest callbacks run off the main thread.
		// ApiRequest forwards results through a Handler.
		new Thread() {
			@Override
			public void run() {
				try {
					// resolve runs inside the thread, so the property value at run time decides
					// the host.
					request.onResponse(execute(method, resolve(url), encode(paramList)));
				} catch (Exception e) {
					// Connection, timeout and encoding errors all end up here. An HTTP error
					// status does not, because its body is still returned to onResponse.
					request.onFailure(e);
				}
			}
		}.start();
	}

	/**
	 * Builds form-urlencoded text in list order with UTF-8 escaping, and a null value becomes
	 * empty. For example, a=1, b=null and c="x y" give "a=1&b=&c=x+y".
	 */
	private static String encode(List paramList) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Object item : paramList) {
			NameValuePair pair = (NameValuePair) item;
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		return form.toString();
	}

	private static String execute(String method, String url, String form) throws Exception {
		if ("GET".equals(method)) {
			// GET moves the form into the query, using & when the URL already has a "?". An empty
			// form still adds a trailing ? or &.
			url = url + (url.contains("?") ? "&" : "?") + form;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setRequestMethod(method);
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setSSLSocketFactory(new SslHttpClient(null).sslContext.getSocketFactory());
		}
		// POST writes the form as the request body, so setDoOutput must come before
		// getOutputStream.
		if ("POST".equals(method)) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		// The full body is read for any status, using the error stream from 400 upward. A null
		// stream yields an empty string.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while (in != null && (n = in.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		connection.disconnect();
		// The body is decoded as UTF-8 whatever charset the response declares.
		return body.toString("UTF-8");
	}
}
