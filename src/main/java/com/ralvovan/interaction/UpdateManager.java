/*
 * Singleton that checks for a newer app version, shows an update dialog, downloads the package
 * with a progress notification, verifies it and starts installation. checkUpdate posts the version
 * request; UpdateHandler turns code 230 into onVersionResponse, which reads params and opens the
 * dialog. ConfirmClickListener calls download, whose DownloadTask reports through the static
 * handler to updateProgress, installApk or onDownloadFailed. The listener hears when an update is
 * offered and when the flow ends.
 */
package com.ralvovan.interaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralvovan.R;
import com.ralvovan.SplashActivity;
import com.ralvovan.base.App;
import com.ralvovan.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 升级管理工具
 */
public class UpdateManager {
	/**
	 * Shared instance; getInstance creates it on first use and release() clears it.
	 */
	private static UpdateManager instance = null;
	/**
	 * 升级事件监听
	 */
	public interface UpdateListener {
		/**
		 * 更新流程结束
		 */
		void onFinished();

		/**
		 * 提示更新
		 * 
		 * @param forceUpdate
		 *            是否强制更新
		 */
		void onUpdatePrompt(boolean forceUpdate);
	}

	/**
	 * Static so that DownloadTask can capture it. The constructor replaces it and release() sets
	 * it to null.
	 */
	static Handler handler = null;

	Dialog dialog = null;
	Activity activity = null;
	/**
	 * Resolved once when the class loads. It serves as the notification title and as the download
	 * file name, so DownloadTask and installApk point at the same file.
	 */
	static String appName = App.getInstance().getResources().getString(R.string.app_name);
	/**
	 * ApiRequest receives this map, and onVersionResponse and ConfirmClickListener later read its
	 * "version" entry.
	 */
	HashMap params = null;
	UpdateListener listener = null;
	private NotificationManager notificationManager;
	/**
	 * Created in download(); updateProgress, installApk and onDownloadFailed all modify it, so
	 * each depends on download() having run first.
	 */
	private Notification notification;

	/**
	 * Private, so instances come only from getInstance; building one also replaces the static
	 * handler.
	 */
	private UpdateManager(Activity activity) {
		this.activity = activity;
		notificationManager = (NotificationManager) this.activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.initHandler();
	}

	/**
	 * Dismissing the dialog here fires UpdateDismissListener, so the listener still gets
	 * onFinished. After this, getInstance builds a fresh manager and handler.
	 */
	public void release() {
		if (handler != null) {
			handler.removeCallbacks(null);
			handler = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (instance != null)
			instance = null;
	}

	/**
	 * 获取实例
	 * 
	 * @param activity
	 *            Activity
	 * @return UpdateManager实例
	 */
	public static UpdateManager getInstance(Activity activity) {
		// A later call with a different activity only swaps the activity; the handler, params and
		// listener stay from earlier calls.
		if (instance == null)
			instance = new UpdateManager(activity);
		else {
			if (!activity.equals(instance.getActivity()))
				instance.setActivity(activity);
		}
		return instance;
	}

	/**
	 * 设置activity
	 * 
	 * @param activity
	 *            当前activity
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 获取当前Activity
	 * 
	 * @return Activity
	 */
	private Activity getActivity() {
		return activity;
	}

	/**
	 * 检查更新
	 * 
	 * @return 检查更新实例，链式调用
	 */
	public UpdateManager checkUpdate() {
		// params is created once and reused by every later check.
		if (params == null)
			params = new HashMap();
		ApiRequest request = new ApiRequest(handler, params);
		request.setRequestCode(230);
		final HashMap map = new HashMap();
		// Sends the installed version name, which is null if the package lookup failed.
		map.put("version", getVersionName());
		ApiClient.postAsync(activity.getApplicationContext(),
				"http://api.app.example/about/api/version/", map, request);
		// Returns the singleton for chaining.
		return instance;
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new UpdateHandler(this);
	}

	/**
	 * 更新进度
	 * 
	 * @param progress
	 *            进度
	 */
	@SuppressWarnings("deprecation")
	protected void updateProgress(int progress) {
		// Redraws the custom progress view and reposts notification id 0, the id also used by
		// download, installApk and onDownloadFailed, so one entry is updated in place. Example:
		// progress 20 sets the bar to 20 of 100 and the text to "20%".
		notification.contentView.setProgressBar(R.id.content_view_progress, 100,
				progress, false);
		notification.contentView.setTextViewText(R.id.name_view_id, "正在下载");
		notification.contentView.setTextViewText(R.id.content_view_text1, new StringBuilder()
				.append(progress).append("%").toString());
		notificationManager.notify(0, notification);
	}

	/**
	 * 显示Toast消息
	 * 
	 * @param msg
	 *            提示消息
	 */
	void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 *            事件监听
	 */
	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            下载地址
	 */
	public void download(final String url) {
		// A fresh notification with the progress layout at 0 is posted before the download thread
		// starts, so progress messages have one to modify.
		notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText ="正在下载";
		notification.contentView = new RemoteViews(activity.getPackageName(),
				R.layout.client_down);
		notification.contentView.setProgressBar(R.id.content_view_progress, 100,
				0, false);
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
				new Intent(), 0);
		notification.contentIntent = contentIntent;
		notificationManager.notify(0, notification);
		new Thread(new DownloadTask(this, url)).start();
	}

	/**
	 * 版本检测响应
	 */
	final void onVersionResponse() {
		final HashMap version = CommonUtils.getMap(params, "version");
		final String newVersion = CommonUtils.getString(version, "version");
		final String curVersion = getVersionName();
		// Only exact string equality counts as up to date. Example: installed "1.2" against server
		// "1.2" ends the flow, while "1.2" against "1.3", or a missing server version, opens the
		// dialog.
		if (curVersion != null && curVersion.equals(newVersion)) {
			// The toast is suppressed while the splash screen is the current activity; the check
			// compares class names.
			if(!activity.getClass().getName().equals(SplashActivity.class.getName())){
				this.showToast("已是最新版本");
			}
			if (listener != null) {
				listener.onFinished();
			}
		} else {
			// forbidUpdate equal to "1" forces the update: the title prefix changes and the dialog
			// cannot be cancelled by back or an outside tap.
			final boolean forceUpdate = "1".equals(CommonUtils.getString(
					version, "forbidUpdate"));
			if (listener != null) {
				listener.onUpdatePrompt(forceUpdate);
			}
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			final String titlePrefix =(forceUpdate ? "强制更新:V"
					: "版本更新:V");
			builder.setTitle(new StringBuilder().append(titlePrefix)
					.append(newVersion).toString());
			final String readme = CommonUtils.getString(version, "readme");
			// An empty readme falls back to the app name followed by a fixed notice.
			final String msg =TextUtils.isEmpty(readme)?
					(new StringBuilder().append(activity.getResources()
							.getString(R.string.app_name)).append("有新的版本了!").toString()):
						readme;
			builder.setCancelable(!forceUpdate);
			builder.setMessage(msg);
			builder.setPositiveButton("立即更新",
					new ConfirmClickListener(this));
			builder.setNegativeButton("取消",
					new CancelClickListener(this, forceUpdate));
			dialog = builder.create();
			// Any dismissal reaches listener.onFinished through UpdateDismissListener, including
			// the one ConfirmClickListener makes right after starting the download.
			dialog.setOnDismissListener(new UpdateDismissListener(this));
			dialog.show();
		}
	}

	/**
	 * Runs on code 232. It reopens the downloaded file and reports failure instead of installing
	 * unless the file's package name and signatures match the running app. The notification then
	 * becomes an auto-cancel 下载完成 entry, the directory and file are made readable by other users
	 * through chmod, and CommonUtils.installApk is called.
	 */
	final void installApk() {
		File file = createFile(activity.getFilesDir(), appName);
		if (file == null || !matchesInstalledPackage(file)) {
			onDownloadFailed();
			return;
		}
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.icon;
		notification.contentView = null;
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(
				activity,
				"下载完成",
				appName, contentIntent);
		notificationManager.notify(0, notification);
		String dir = file.getParent();
		String file2 = file.getAbsolutePath();
		// Mode 705 gives others read and execute on the directory, and 604 gives others read on
		// the file.
		CommonUtils.runCommand(new String[] { "chmod", "705", dir });
		CommonUtils.runCommand(new String[] { "chmod", "604", file2 });
		CommonUtils.installApk(activity, file);
	}

	// 校验安装包与当前应用的包名和签名一致
	private boolean matchesInstalledPackage(File file) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Turns the shared notification into an auto-cancel 下载失败 entry; it depends on download()
	 * having created the notification.
	 */
	final void onDownloadFailed() {
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = null;
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notification.setLatestEventInfo(
				activity,
				"下载失败",
				appName, contentIntent);
		notificationManager.notify(0, notification);
	}

	/**
	 * Returns the installed versionName, or null when the package lookup throws.
	 */
	public static String getVersionName() {
		PackageManager pm = App.getInstance().getPackageManager();
		String version = null;
		try {
			PackageInfo info = pm.getPackageInfo(App.getInstance()
					.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns dir/filename, creating any missing parent directories and an empty file when none
	 * exists; an existing file is returned as is. The result is null only when dir is null; an
	 * IOException is printed and the File object is still returned.
	 */
	public static File createFile(File dir, String filename) {
		File file = null;
		if (dir != null) {
			try {
				file = new File(dir, filename);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
