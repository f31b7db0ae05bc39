/*
 * Static helpers used across the app: dialog creation, a network check, request-parameter building
 * that appends a shared set of device and app fields, loose readers for HashMap-based data that
 * turn absent, null or JSONObject.NULL values into empty results, count and date formatting for
 * display, channel lookup, and adapter refresh. The class keeps no state of its own. The parameter
 * builders, getVersionName, getChannelFromApk and setTextViewClickable read the application
 * through App.getInstance(). The time helpers take "now" from UserSession.getCurrentTime() and
 * treat every timestamp as seconds.
 */
package com.ralvovan.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.storage.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 控制的工具类
 *
 */
public class CommonUtils {
	/**
	 * 创建进度条控制
	 *
	 * @param activity
	 * @return
	 */
	@SuppressLint("InflateParams")
	public static ProgressDialog createProgressDialog(Activity activity) {
		// Returns null when the activity is missing or finishing, so callers must null-check
		// before dismissing.
		ProgressDialog d = null;
		if (activity == null || activity.isFinishing()) {
			d = null;
		} else {
			d = new ProgressDialog(activity);
			// show() runs before setContentView so the dialog builds its own layout first; the
			// custom progress_dialog view then replaces the window content.
			d.show();
			View v;
			v = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);
			d.getWindow().setContentView(v);
		}
		return d;
	}


	/**
	 * 创建提示对话框
	 *
	 * @param activity
	 */
	public static AlertDialog createAlertDialog(Activity activity) {
		// The dialog is only created, not shown; the caller sets content and calls show().
		return new AlertDialog.Builder(activity, R.style.Translucent_NoTitle).create();
	}

	/**
	 * 判断网络是否可用
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean ret = false;
		// Any exception, including one from a null context, is swallowed and reported as no
		// network.
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				// Counts as online only when an active network exists, reports connected, and its
				// state is exactly CONNECTED.
				if (networkinfo != null && networkinfo.isConnected()) {
					if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
						ret = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public static void copyMap(HashMap from, HashMap to) {
		// Nothing happens when the source is null or empty or the target is null; keys already in
		// the target are overwritten by the source's values.
		if (from != null && from.size() > 0) {
			if (to == null) {
				return;
			}
			for (Map.Entry entry : (Set<Map.Entry>) from.entrySet()) {
				to.put((String) entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * 删除unicode 转义
	 *
	 * @param str
	 * @return
	 */
	public static String decodeUnicodeEscapes(String str) {
		// Turns backslash escapes back into characters; null or empty input returns null rather
		// than an empty string.
		if (!TextUtils.isEmpty(str)) {
			int i;
			int pos = 0;
			int len = str.length();
			char ch;
			StringBuffer sb = new StringBuffer(len);

			while (pos < len) {
				ch = str.charAt(pos++);
				if (ch == '\\') {
					ch = str.charAt(pos++);
					if (ch == 'u') {
						// Read the xxxx
						int value = 0;
						for (i = 0; i < 4; i++) {
							ch = str.charAt(pos++);
							switch (ch) {
								case '0':
								case '1':
								case '2':
								case '3':
								case '4':
								case '5':
								case '6':
								case '7':
								case '8':
								case '9':
									value = (value << 4) + ch - '0';
									break;
								case 'a':
								case 'b':
								case 'c':
								case 'd':
								case 'e':
								case 'f':
									value = (value << 4) + 10 + ch - 'a';
									break;
								case 'A':
								case 'B':
								case 'C':
								case 'D':
								case 'E':
								case 'F':
									value = (value << 4) + 10 + ch - 'A';
									break;
								default:
									throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
							}
						}
						sb.append((char) value);
					} else {
						// Only t, r, n and f are mapped; any other escaped character is kept
						// as-is, so "\\\\" yields one backslash and "\\\"" a quote.
						if (ch == 't') {
							ch = '\t';
						} else if (ch == 'r') {
							ch = '\r';
						} else if (ch == 'n') {
							ch = '\n';
						} else if (ch == 'f') {
							ch = '\f';
						}
						sb.append(ch);
					}
				} else {
					sb.append(ch);
				}
			}
			return sb.toString();
		} else {
			return null;
		}

	}

	/**
	 * 组装请求参数
	 *
	 * @param params
	 * @return
	 */
	public static List buildParamList(HashMap params) {
		// Caller parameters come first, in HashMap iteration order, followed by the common fields;
		// both keys and values must be Strings, and a caller key equal to a common key produces
		// two pairs.
		List paramList = new ArrayList();
		if (params != null && params.size() > 0) {
			Set mapSet = params.entrySet();
			for (Object aMapSet : mapSet) {
				Map.Entry entry = (Map.Entry) aMapSet;
				paramList.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
			}
		}
		Set mapSet = getCommonParams().entrySet();
		for (Object aMapSet : mapSet) {
			Map.Entry entry = (Map.Entry) aMapSet;
			paramList.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
		}
		return paramList;
	}

	/**
	 * 签名
	 *
	 * @param params
	 * @return
	 */
	public static List buildSignedParamList(HashMap params) {
		List paramList = new ArrayList();
		if (params != null && params.size() > 0) {
			// Joins the caller's pairs as key=value with '&' in the same order they were added to
			// the list, e.g. a=1&b=2.
			String paramStr = null;
			Set mapSet = params.entrySet();
			for (Object aMapSet : mapSet) {
				Map.Entry entry = (Map.Entry) aMapSet;
				paramList.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
				if (TextUtils.isEmpty(paramStr)) {
					paramStr = entry.getKey() + "=" + entry.getValue();
				} else {
					paramStr += "&" + entry.getKey() + "=" + entry.getValue();
				}
			}
			// FileNameHasher.sign gets the list and the joined string; the common fields are
			// appended only afterwards, so they never appear in the signed string.
			FileNameHasher.sign(paramList, paramStr);
		}

		Set mapSet = getCommonParams().entrySet();
		for (Object aMapSet : mapSet) {
			Map.Entry entry = (Map.Entry) aMapSet;
			paramList.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
		}
		return paramList;
	}

	/**
	 * 获取公共参数
	 *
	 * @return
	 */
	public static HashMap getCommonParams() {
		App app = App.getInstance();
		// The device id comes from TelephonyManager.getDeviceId(), which Android gates behind the
		// phone-state permission.
		String imei = ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		ApplicationInfo appInfo = null;
		try {
			appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String appVer = getVersionName();
		// The channel is read from the manifest meta-data key UMENG_CHANNEL.
		String chanId = appInfo.metaData.getString("UMENG_CHANNEL");
		// Height comes before width, e.g. a 1920-pixel-high, 1080-pixel-wide screen gives
		// "1920x1080".
		String resolution = app.getResources().getDisplayMetrics().heightPixels
				+ "x" + app.getResources().getDisplayMetrics().widthPixels;

		HashMap common = new HashMap();
		common.put("platform", "android");
		common.put("sysver", Build.VERSION.RELEASE);
		common.put("channel", chanId);
		common.put("deviceid", imei);
		common.put("appver", appVer);
		// Model and resolution are joined with no separator, so model "X1" gives "X11920x1080".
		common.put("devicetype", android.os.Build.MODEL + resolution);
		return common;
	}


	public static String getVersionName() {
		PackageInfo pkg = null;
		try {
			pkg = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns the versionName declared in this app's own package info.
		return pkg.versionName;
	}

	/**
	 * 判断是否存在键值
	 *
	 * @param map
	 * @param name
	 * @return
	 */
	public static boolean hasValue(HashMap map, String name) {
		// True only when the key is present and its value is neither Java null nor the
		// JSONObject.NULL sentinel.
		return !(map == null || map == JSONObject.NULL) && map.containsKey(name)
				&& map.get(name) != null && map.get(name) != JSONObject.NULL;
	}

	/**
	 * 获取对象的字符串
	 *
	 * @param map
	 * @param name
	 * @return
	 */
	public static String getString(HashMap map, String name) {
		// Missing or null-valued keys give "" rather than null.
		String ret = "";
		if (hasValue(map, name)) {
			try {
				Object value = map.get(name);
				if (value == null && value == JSONObject.NULL) {
					ret = null;
				} else {
					ret = "";
				}
				// Non-String values are stringified, so an Integer 5 becomes "5".
				if (value instanceof String) {
					ret = (String) map.get(name);
				} else {
					ret = map.get(name).toString();
				}
			} catch (Exception ign) {
			}
		}
		// Normalizes an empty result to "", so callers never receive null.
		return TextUtils.isEmpty(ret) ? "" : ret;
	}

	/**
	 * 获取HashMap
	 *
	 * @param map
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static HashMap getMap(HashMap map, String name) {
		HashMap ret = null;
		// Delegates to getValue then toHashMap, so an absent, null or non-map value all yield
		// null.
		Object value = getValue(map, name);
		ret = toHashMap(value);
		return ret;
	}

	/**
	 * 获取值
	 *
	 * @param map
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Object getValue(HashMap map, String name) {
		Object ret = null;
		if (hasValue(map, name)) {
			ret = map.get(name);
		}
		return ret;
	}

	/**
	 * 获取数组的值
	 *
	 * @param map
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getArrayListOrNull(HashMap map, String name) {
		Object value = getValue(map, name);
		ArrayList ret = null;
		// An empty String value returns null directly instead of failing the cast; a non-ArrayList
		// value throws ClassCastException, which is caught and turned into null.
		if (value == null || value == JSONObject.NULL || value.toString().equals("")) {
			ret = null;
		} else {
			try {
				ret = (ArrayList) value;
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * 获取HashMap的数组
	 *
	 * @param map
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getArrayList(HashMap map, String name) {
		Object value = getValue(map, name);
		ArrayList ret = toArrayList(value);
		return ret;
	}

	/**
	 * 获取数组
	 *
	 * @param map
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getArrayListUnchecked(HashMap map, String name) {
		ArrayList ret = null;
		if (hasValue(map, name)) {
			try {
				// Any cast failure is silently ignored and leaves the result null.
				ret = (ArrayList) map.get(name);
			} catch (Exception ign) {
			}
		}
		return ret;
	}

	/**
	 * 转化为HashMap
	 *
	 * @param value 要转化为HashMap的对象
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static HashMap toHashMap(Object value) {
		HashMap ret = null;
		// JSONObject.NULL and values whose toString() is "" are treated as absent; a value of
		// another type fails the cast and is logged before null is returned.
		if (value == null || value == JSONObject.NULL || value.toString().equals("")) {
			ret = null;
		} else {
			try {
				ret = (HashMap) value;
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * 转化为ArrayList
	 *
	 * @param value 要转化为ArrayList的对象
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList toArrayList(Object value) {
		ArrayList ret = null;
		if (value == null || value == JSONObject.NULL || value.toString().equals("")) {
			ret = null;
		} else {
			try {
				ret = (ArrayList) value;
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * 转化为ArrayList
	 *
	 * @param value 要转化为ArrayList的对象
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList toArrayListSafe(Object value) {
		ArrayList ret = null;
		if (value == null || value == JSONObject.NULL || value.toString().equals("")) {
			ret = null;
		} else {
			try {
				ret = (ArrayList) value;
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * 运行命令
	 *
	 * @param args 运行的命令
	 * @return
	 */
	public static String runCommand(String[] args) {
		ProcessBuilder cmd;
		String result = "";
		InputStream in = null;
		InputStream err = null;
		Process process = null;
		cmd = new ProcessBuilder(args);
		// With stderr merged into stdout, the error stream read below hits end-of-stream at once,
		// so the result is a newline followed by the combined output.
		cmd.redirectErrorStream(true);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = cmd.start();
			err = process.getErrorStream();
			int read = -1;
			while ((read = err.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');

			in = process.getInputStream();
			read = -1;
			while ((read = in.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			// Bytes are decoded with the platform default charset; on any exception the method
			// returns "" because result is assigned only here.
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams are closed and the process destroyed whether or not reading succeeded.
			try {
				if (err != null) {
					err.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	/**
	 * 安装APK
	 *
	 * @param context
	 * @param file    apk 的路径
	 */
	public static void installApk(Context context, File file) {
		Uri packageURI = Uri.fromFile(file);
		Intent installIntent = new Intent(Intent.ACTION_VIEW, packageURI);
		// 按安装包的类型交给系统的安装程序（各机型安装程序的包名、类名不同）
		installIntent.setDataAndType(packageURI, "application/vnd.android.package-archive");
		// NEW_TASK is required when the context passed in is not an Activity; otherwise
		// startActivity throws.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(installIntent);
	}

	/**
	 * 设置TextView使其能够按下状态
	 *
	 * @param tv
	 * @param enable
	 */
	public static void setTextViewClickable(TextView tv, boolean enable) {
		if (tv != null) {
			if (enable) {
				// The text color switches between the clickable and unclickable resources along
				// with the enabled state.
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.text_view_clickable));
			} else {
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.text_view_unclickable));
			}
			tv.setEnabled(enable);
		}
	}

	/**
	 * 将数字转化成亿级表示
	 *
	 * @param count
	 * @return
	 */
	public static String formatCount(String count) {
		String number = count;
		// Null or empty input shows the " 暂无" placeholder, leading space included.
		if (TextUtils.isEmpty(number)) {
			number = " 暂无";
		} else {
			if (count.contains(".")) {
				// Any fractional part is dropped before measuring length, so "12345.67" is treated
				// as "12345".
				number = count.split("\\.")[0];
			}

			if (number.length() > 12) {
				// Keeps one digit after the point, truncated rather than rounded: "123456789" has
				// 9 digits, giving "1" + "." + '2' + "亿"; "19999" gives "1.9万"; four digits or
				// fewer are returned unchanged.
				number = number.substring(0, number.length() - 12) + "." + number.charAt(number.length() - 12) + "万亿";
			} else if (number.length() > 8) {
				number = number.substring(0, number.length() - 8) + "." + number.charAt(number.length() - 8) + "亿";
			} else if (number.length() > 4) {
				number = number.substring(0, number.length() - 4) + "." + number.charAt(number.length() - 4) + "万";
			}

		}
		return number;
	}

	/**
	 * 获取当前路径下传输过来的具体名称
	 *
	 * @return
	 */
	public static String getChannelFromApk() {
		// 从apk包中获取
		String apkPath = App.getInstance().getApplicationInfo().sourceDir;
		ZipFile apkFile = null;
		String chanPrefix = "META-INF/channel_";
		String result = "";
		try {
			apkFile = new ZipFile(apkPath);
			Enumeration entries = apkFile.entries();
			while (entries.hasMoreElements()) {
				// Takes the first entry in zip order whose name starts with the prefix.
				String entryName = ((ZipEntry) entries.nextElement()).getName();
				if (entryName.startsWith(chanPrefix)) {
					result = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (apkFile != null) {
				try {
					apkFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String[] chn = result.split("_");
		String channel = "";
		if (chn != null && chn.length >= 2) {
			// Skips everything up to the first underscore, so "META-INF/channel_abc_1" yields
			// "abc_1"; if no entry matched, result is "", split gives one element, and channel
			// stays empty.
			channel = result.substring((chn[0].length() + 1));
		}

		if (TextUtils.isEmpty(channel)) {
			App app = App.getInstance();
			ApplicationInfo appInfo = null;
			try {
				appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Fallback: the manifest UMENG_CHANNEL value, with its first 23 characters dropped
			// when it is longer than 23.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
			if (channel.length() > 23) {
				channel = channel.substring(23);
			}
		}
		return channel;
	}


	/**
	 * 将时间戳转化为格式化时间字符串
	 *
	 * @param dateStr 时间戳
	 * @return 格式化时间字符串
	 */
	public static String formatRelativeDate(String now, String dateStr) {
		// Both arguments are epoch seconds; unparseable strings become 0.
		long then = 0;
		try {
			then = Long.parseLong(dateStr);
		} catch (Exception e) {
		}
		long now_ = 0;
		try {
			now_ = Long.parseLong(now);
		} catch (Exception e) {
		}
		// Adds the zone offset (milliseconds / 1000 = seconds) before dividing by 86400, so day
		// numbers change at local midnight.
		long nowDay = (now_ + TimeZone.getDefault().getOffset(now_ * 1000L) / 1000) / (24 * 60 * 60);
		long thenDay = (then + TimeZone.getDefault().getOffset(then * 1000L) / 1000) / (24 * 60 * 60);
		String relativeDate = "今天";
		// For example, then = now - 86400 in the same zone gives a difference of 1 and "昨天"; 2 or
		// more, or a future date, formats as yyyy.MM.dd.
		if (nowDay - thenDay == 0) {
			relativeDate = "今天";
		} else if (nowDay - thenDay == 1) {
			relativeDate = "昨天";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
			// An unparseable or zero timestamp shows "今天" instead of a 1970 date.
			if (then != 0) {
				Date date = new Date(then * 1000L);
				relativeDate = formatter.format(date);
			} else {
				relativeDate = "今天";
			}
		}

		return relativeDate;
	}

	public static String formatRelativeDay(String dateStr) {
		return formatRelativeDate(UserSession.getCurrentTime(), dateStr);
	}


	/**
	 * 将时间戳转化为格式化时间字符串
	 *
	 * @param dateStr 时间戳
	 * @return 格式化时间字符串
	 */
	public static String formatTimeAgo(String dateStr) {
		long then = 0;
		try {
			then = Long.parseLong(dateStr);
		} catch (NumberFormatException ign) {
		}
		long now = 0;
		try {
			now = Long.parseLong(UserSession.getCurrentTime());
		} catch (NumberFormatException ign) {
		}

		// Both values are epoch seconds; under an hour gives whole minutes, so 125 seconds gives
		// "2分钟前", and 7200 seconds later gives "2小时前".
		long passed = now - then;
		String relativeDate = null;
		if (passed < 3600) {
			relativeDate = passed / 60 + "分钟前";
		} else if (passed < 24 * 60 * 60) {
			relativeDate = passed / (60 * 60) + "小时前";
		} else if (now / (24 * 60 * 60) - then / (24 * 60 * 60) == 1) {
			relativeDate = "昨天";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			// When then is 0 and the earlier branches did not match, null is returned.
			if (then != 0) {
				Date date = new Date(then * 1000L);
				relativeDate = formatter.format(date);
			}
		}
		return relativeDate;
	}

	public static void appendPage(BaseActivity activity, List data, PullLayoutAdapter adapter, int count, int PAGE_SIZE) {
		int last = 0;

		// Does nothing when count is 1 or any input or the adapter's item list is null.
		if (adapter == null || adapter.getItems() == null || data == null || count == 1) {
			return;
		}
		if (adapter.getItems() == null) {
			last = 0;
		} else {
			// last is the size of the trailing partial page, e.g. 23 items with PAGE_SIZE 10 gives
			// 3.
			last = adapter.getItems().size() % PAGE_SIZE;
		}
		// An empty page, or one the same size as the trailing partial page, shows the no_more
		// toast and leaves the list unchanged.
		if (data == null || data.size() == 0 || last == data.size()) {
			activity.showToast(R.string.no_more);
		} else {
			// Removes the trailing partial page before appending, so with 23 items and 5 new ones,
			// 3 are removed and the list ends at 25.
			while (last > 0) {
				adapter.getItems().remove((adapter.getItems().size() - 1));
				last--;
			}
			adapter.getItems().addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 通知Adapter更新
	 *
	 * @param adapter
	 */
	public static void notifyAdapterChanged(ListAdapter adapter) {
		if (adapter != null) {
			// ListViews with headers or footers wrap the real adapter in a HeaderViewListAdapter,
			// so the wrapped one is notified instead; other adapter types that are not BaseAdapter
			// are left alone.
			if (adapter instanceof HeaderViewListAdapter) {
				BaseAdapter baseAdapter = (BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				if (baseAdapter != null) {
					baseAdapter.notifyDataSetChanged();
				}
			} else if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
	}
}
