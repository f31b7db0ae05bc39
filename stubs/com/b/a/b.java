/*
 * Stand-in for the analytics SDK's event API (the real SDK is not served by any registry).
 * It keeps the calls the app makes: an event, and the page pause/resume hooks; it logs them.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b {

    /** Records an event. */
    public static void a(Context context, String event) {
        // The event is only logged under the tag "analytics"; nothing is stored or sent.
        Log.d("analytics", "event " + event);
    }

    /** Names the signed-in user the next events belong to. */
    public static void setUserId(String uid) {
        Log.d("analytics", "user " + uid);
    }

    /** The page goes to the background. */
    public static void a(Context context) {
        // The context must not be null, because its class name is read for the log line.
        Log.d("analytics", "pause " + context.getClass().getSimpleName());
    }

    /** The page comes to the front. */
    public static void b(Context context) {
        Log.d("analytics", "resume " + context.getClass().getSimpleName());
    }
}
