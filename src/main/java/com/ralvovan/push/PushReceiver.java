/*
 * Handles push broadcasts for a logged-in user: onReceive stores the notification service and
 * passes the intent extras to a PushThread, while handlePayload acknowledges a pass-through
 * message, logs its text and either signals an open chat or starts a PushRunnable. That runnable
 * calls updateFrontUI and then showNotification, which reads the notificationManager field that
 * onReceive set, so onReceive must run first on the same instance.
 */
package com.ralvovan.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.ralvovan.R;
import com.ralvovan.push.notification.PushNotification;
import com.ralvovan.push.notification.NotificationFactory;
import com.ralvovan.storage.UserSession;
import com.ralvovan.userinfo.NewsSixinChatActivity;
import com.ralvovan.util.LogUtils;

import java.util.Set;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Shared by all receiver instances because it is static; each decoded payload is appended with
     * a trailing newline, and nothing here clears it.
     */
    public static StringBuilder messageLog = new StringBuilder();

    /**
     * Set only in onReceive and read later by showNotification on another thread; it stays null if
     * the user was never logged in when a broadcast arrived.
     */
    private NotificationManager notificationManager = null;

    /**
     * 接收推送消息的回调方法
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts arriving while logged out are dropped entirely, so no thread starts and the
        // manager is not set.
        if (UserSession.isLoggedIn()) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            new PushThread(this, context, bundle).start();
        }
    }

    void handlePayload(Context context, Bundle bundle) {
        if (bundle == null) {
            LogUtils.log(getClass().getSimpleName(), " bundle null ");
            return;
        }
        // Only action 10001 is handled; any other value, or a missing key read as 0, falls to
        // default and does nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                LogUtils.log("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    messageLog.append(data);
                    messageLog.append("\n");
                    LogUtils.log("onReceive", "data : ", data);
                    LogUtils.log("onReceive", "NewsSixinChatActivity.get_sender_id() : ", NewsSixinChatActivity.getChatPersonId());
                    // 对于私信 比较发消息的人和聊天中的人是否是同一个人
                    if (!"message".equalsIgnoreCase(data)) {
                        // Any exception from parsing, the chat check or starting the thread is
                        // caught and dropped, so handling ends silently.
                        try {
                            PushNotification item = NotificationFactory.createFromPayload(data);
                            if (item != null
                                    && item.getType() == 9
                                    && item.getExtras() != null) {
                                String uid = item.getExtras().getString("uid");
                                // Example: a type 9 item whose uid equals the current chat
                                // partner's id only notifies the chat screen, and the break leaves
                                // the switch so no PushRunnable starts.
                                if (!TextUtils.isEmpty(uid) && uid.equals(NewsSixinChatActivity.getChatPersonId())) {
                                    context.sendBroadcast(new Intent("com.ralvovan.ACTION_RECEIVE_DATA"));
                                    break; // 相同的私信就不出提示了。通知聊天界面接收到新信息就好。
                                }
                            }
                            // Reached for every other parsed item; the UI broadcast and
                            // notification then run off the calling thread.
                            new Thread(new PushRunnable(this, context, item)).start();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    void showNotification(Context context, PushNotification notification2) {
        if (notification2 == null) {
            return;
        }
        // A disabled notification is not posted; dispatch runs instead.
        if (!notification2.isEnabled()) {
            notification2.dispatch();
            return;
        }
        Notification androidNotification = new Notification();
        Intent intent = new Intent("com.ralvovan.ACTION_BRING_APP_FRONT");
        if (notification2.getExtras() != null) {
            // Every extra is copied with getString into the bring-to-front intent, so a non-string
            // value arrives as null when the notification is tapped.
            Set<String> keys = notification2.getExtras().keySet();
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys)
                    intent.putExtra(key, notification2.getExtras().getString(key));
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its extras
        // with the latest notification's.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        androidNotification.icon = R.drawable.demo;
        androidNotification.when = 0;
        androidNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        androidNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        androidNotification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), notification2.getTitle(), mPendingIntent);

        // The fixed id 9876 makes each new notification replace the one already shown instead of
        // stacking.
        notificationManager.notify(9876, androidNotification);
    }

    final void updateFrontUI(Context context, PushNotification item) {
        LogUtils.log(getClass(), "updateFrontUI");
        // Example: type 13 broadcasts NEW_MSG_QUESTION, type 15 NEW_MSG_MOOD, and type 9 sends
        // nothing.
        switch (item.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 12:
            case 13:
                context.sendBroadcast(new Intent("com.ralvovan.NEW_MSG_QUESTION"));
                break;
            case 14:
            case 15:
                context.sendBroadcast(new Intent("com.ralvovan.NEW_MSG_MOOD"));
                break;
            default:
                break;
        }
    }
}
