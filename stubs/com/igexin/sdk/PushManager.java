/*
 * Stand-in for the push SDK's client (the real SDK is not served by any registry and needs
 * its push service). initialize() gives this install a client id; the app's PushReceiver gets
 * the SDK's broadcasts ("action" 10001 with "payload", "taskid", "messageid").
 * The push service's side: deliverPayload() is what the SDK does when a pass-through message
 * arrives for this install: it broadcasts "com.igexin.sdk.action.<appid>" to the app, the appid
 * being the manifest's meta-data PUSH_APPID (as the real SDK reads it).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {

    private static PushManager instance = null;
    private String clientId = null;
    private final AtomicInteger messageCount = new AtomicInteger();

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        if (clientId == null) {
            // The id is set at once and kept only in memory, so each process gets a new id. The
            // real SDK is handed its id by its push service after it connects, not during
            // initialize().
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** The id of this install at the push service, or null before initialize(). */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Reports to the push service that a message arrived; true once initialized. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d("push", "feedback " + taskId + " " + messageId + " " + actionId);
        return clientId != null;
    }

    /**
     * A pass-through message (the payload text) arrives from the push service: broadcasts it to
     * the app's receiver with "action" 10001, "payload" (bytes), "taskid" and "messageid".
     * Nothing is delivered before initialize(), as the real client has no connection then.
     */
    public boolean deliverPayload(Context context, String taskId, String payload) {
        if (clientId == null) {
            return false;
        }
        Intent intent = new Intent("com.igexin.sdk.action." + getAppId(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", taskId);
        intent.putExtra("messageid", clientId + "-" + messageCount.incrementAndGet());
        context.sendBroadcast(intent);
        return true;
    }

    /** The app's id at the push service: the manifest's meta-data PUSH_APPID. */
    private static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("PUSH_APPID") != null) {
                return String.valueOf(info.metaData.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("push", "no package info", e);
        }
        return null;
    }
}
