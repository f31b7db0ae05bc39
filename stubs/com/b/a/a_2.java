/*
 * Stand-in for the analytics SDK's settings (the real SDK is not served by any registry).
 */
package com.b.a;

import android.util.Log;

public class a_2 {

    /** Turns the SDK's own logging on or off. */
    public static void a(boolean enabled) {
        // Only writes a debug log line; no setting is changed.
        Log.d("analytics", "logging " + enabled);
    }

    /** Sets the channel the app was published through. */
    public static void a(String channel) {
        Log.d("analytics", "channel " + channel);
    }
}
