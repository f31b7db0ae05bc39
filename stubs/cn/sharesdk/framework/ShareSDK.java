/*
 * Stand-in for the share SDK's entry point (cn.sharesdk, not served by any registry; the real
 * one reads its app key and platforms from assets and talks to the share platforms' servers).
 * The one-key share panel of this stand-in hands over to the system's share chooser, which
 * needs no set-up: initSDK() has nothing to do.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * The body is empty: nothing is read or set up, whatever context is passed.
     */
    public static void initSDK(Context ctx) {
    }
}
