package com.ralvovan.base;

import android.app.Application;
import android.app.NotificationManager;

import com.a.a.a.a.b.c;
import com.a.a.b.a.g;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.igexin.sdk.PushManager;
import com.ralvovan.R;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;

public class App extends Application {

    private static App instance = null;
    private NotificationManager notificationManager = null;
    private static ArrayList activityStack = null;

    public void onCreate() {
        super.onCreate();

        instance = this;
        activityStack = new ArrayList();
        ApiClient.setToken(UserSession.getString("token"));
        initPush();
        notificationManager = (NotificationManager) getSystemService("notification");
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
        return activityStack.size() > 0 ? (BaseActivity) activityStack.get(activityStack.size() - 1) : null;
    }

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

    public static void initImageLoader() {
        e_2.a_2 builder = new e_2.a_2(App.getInstance());
        builder.a(3);
        builder.a();
        builder.a(new c());
        builder.b(50 * 1024 * 1024);
        builder.a(g.LIFO);

        d_2.a().a(builder.b());
    }

}
