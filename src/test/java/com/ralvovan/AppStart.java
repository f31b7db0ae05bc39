/*
 * Launches the activity the manifest names for the launcher against a local StubServer and prints
 * the visible view tree of that screen. It then follows the activities each screen goes on to
 * start and prints each of them. It asserts nothing; its output on standard out is the result.
 */
package com.ralvovan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.interaction.ApiClient;
import com.ralvovan.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the launcher activity that the manifest declares, with the
 * server stand-in, and prints what each screen it reaches shows (README: "Run the app").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // The server URL is set before any activity is built, so it is in place for the first
        // screen.
        System.setProperty(ApiClient.HOST_PROPERTY, server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(activity);
        ViewPager guide = (ViewPager) activity.findViewById(R.id.viewpager);
        if (guide != null) { // a first start shows the guide: swipe to its last page and tap its start
            // On a three-page pager this goes to index 2; idling the main looper runs what the
            // page change posted before start is clicked.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            ShadowLooper.idleMainLooper();
            activity.findViewById(R.id.start).performClick();
        }
        // Runs five one-second rounds, each checking the latest screen for a new start, so at most
        // five screens follow the first and the sleeps add up to five to ten seconds.
        for (int second = 0; second < 5; second++) {
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity consumes the intent, so the same start is not followed twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                Thread.sleep(1000);
                ShadowLooper.idleMainLooper();
                print(activity);
            }
        }
        server.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    /** Each shown view that has an id or a text: its id, its kind and its text. */
    private static void print(View view, String indent) {
        // Hidden or gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // App resource ids carry 0x7f in the top byte, as in 0x7f0a0012; framework and generated
        // ids fail this, so getResourceEntryName only gets app ids.
        boolean named = view.getId() > 0 && (view.getId() >>> 24) == 0x7f;
        if (named || text.length() > 0) {
            System.out.println(indent + (named ? view.getResources().getResourceEntryName(view.getId()) + " " : "")
                    + view.getClass().getSimpleName() + (text.length() > 0 ? ": " + text : ""));
            // Indentation grows only under printed views, so unnamed containers without text add
            // no level.
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
