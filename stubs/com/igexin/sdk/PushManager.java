/*
 * Stand-in for the push SDK's client (the real SDK is not served by any registry and needs
 * its push service). initialize() gives this install a client id; the app's PushReceiver gets
 * the SDK's broadcasts ("action" 10001 with "payload", "taskid", "messageid").
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static PushManager instance = null;
    private String clientId = null;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        if (clientId == null) {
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
}
