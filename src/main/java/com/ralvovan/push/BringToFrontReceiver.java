/*
 * Handles a tapped push notification by bringing the app forward. When App has no top activity, it
 * starts MainActivity in a new task with the action com.ralvovan.START_ACTIVITY and the push's
 * extras copied over. Otherwise it relaunches the top activity of the first running task in this
 * package, then starts BringToFrontThread to broadcast the same action and extras. The thread
 * starts whether or not a task matched, unless no running tasks are returned.
 */
package com.ralvovan.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvovan.MainActivity;
import com.ralvovan.base.App;

import java.util.List;
import java.util.Set;

public class BringToFrontReceiver extends BroadcastReceiver {


    /**
     * 点击推送,跳转到应用
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (App.getInstance().getTopActivity() == null) {
            // 未进入应用时
            Intent i = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context, which is not an
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction("com.ralvovan.START_ACTIVITY");
            if (intent.getExtras() != null) {
                Set<String> keys = intent.getExtras().keySet();
                if (keys != null && !keys.isEmpty()) {
                    for (String key : keys)
                        i.putExtra(key, intent.getExtras().getString(key));
                }
            }
            context.startActivity(i);
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null || tasks.isEmpty())
            return;
        for (RunningTaskInfo runningTaskInfo : tasks) {
            if (!runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName()))
                continue;
            try {
                // The class is loaded by name from the task's top activity; if it cannot be found,
                // the next task is tried.
                Class clazz = Class.forName(runningTaskInfo.topActivity.getClassName());
                Intent i = new Intent(context, clazz);
                // SINGLE_TOP reuses the instance already on top instead of stacking a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                continue;
            }
        }
        BringToFrontThread thread = new BringToFrontThread(this, intent, context);
        thread.start();
    }

}
