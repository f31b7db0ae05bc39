/*
 * Application class that keeps a static reference to itself and a list of live activities in the
 * order they were added, so other code can find the top screen or unwind to the first one. At
 * startup it restores the saved API token, starts push and configures the shared image loader. It
 * also writes the launcher icon to a file for use as a share image.
 */
package com.ralvovan.base;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.igexin.sdk.PushManager;
import com.ralvovan.R;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class App extends Application {

    private static App instance = null;
    private NotificationManager notificationManager = null;
    private static ArrayList activityStack = null;

    public void onCreate() {
        super.onCreate();

        // Set first because initPush and initImageLoader both read the static instance.
        instance = this;
        activityStack = new ArrayList();
        ApiClient.setToken(UserSession.getString("token"));
        initPush();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        com.b.a.a_2.a(true);
        com.b.a.a_2.a(CommonUtils.getChannelFromApk());
        initImageLoader();
    }

    private void initPush() {
        PushManager.getInstance().initialize(instance);
    }

    public static App getInstance() {
        return instance;
    }

    public ArrayList getActivities() {
        return activityStack;
    }

    public BaseActivity getTopActivity() {
        // The most recently added activity counts as the top; an empty list yields null.
        return activityStack.size() > 0 ? (BaseActivity) activityStack.get(activityStack.size() - 1) : null;
    }

    /**
     * Finishes every activity above index 0, then clicks the first radio button on the one at
     * index 0; with an empty list, get(0) throws.
     */
    public void returnToMain() {
        for (int i = 1; i < activityStack.size(); i++) {
            ((BaseActivity) activityStack.get(i)).finish();
        }
        ((BaseActivity) activityStack.get(0)).findViewById(R.id.radio_btn_1).performClick();
    }

    public void addActivity(BaseActivity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activityStack.remove(activity);
    }

    public void cancelNotifications() {
        notificationManager.cancel(9876);
        notificationManager.cancelAll();
    }

    /**
     * 分享时附带的图片：应用图标写到文件目录
     */
    public String getShareImagePath() {
        File file = new File(getFilesDir(), "share_icon.png");
        // The icon is encoded only when the file is absent, so later calls reuse it; if writing
        // fails, the error is logged and the path is still returned.
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                LogUtils.log("App", e);
            }
        }
        return file.getAbsolutePath();
    }

    public static void initImageLoader() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(App.getInstance());
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 is 52,428,800 bytes of disk cache; LIFO below serves the newest image
        // requests first.
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(builder.build());
    }

}
