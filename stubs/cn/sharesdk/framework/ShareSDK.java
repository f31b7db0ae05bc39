/*
 * Stand-in for the share SDK's entry point (cn.sharesdk, not served by any registry; the real
 * one reads its app key and platforms from assets and talks to the share platforms' servers).
 * initSDK() keeps the application context that the one-key share panel then uses.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context context = null;

    public static void initSDK(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The context given to initSDK(), or null before it. */
    public static Context getContext() {
        return context;
    }
}
