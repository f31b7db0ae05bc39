/*
 * Robolectric tests of the splash screen started from the launcher intent. On a first start it
 * shows a four-page guide. With a stored last_version it skips the guide and opens the main screen
 * by itself, even when the server is stopped.
 */
package com.ralvovan.home;

import android.support.v4.view.ViewPager;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.SplashActivity;
import com.ralvovan.storage.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends HomeCase {

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
        SplashActivity splash = start(SplashActivity.class, launchIntent());
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        // The start button is on the last page, index 3, so the pager is moved there and the
        // button awaited.
        pager.setCurrentItem(3);
        waitFor(() -> splash.findViewById(R.id.start) != null);
        splash.findViewById(R.id.start).performClick();

        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // Leaving the guide clears the show-guide flag.
        assertFalse(UserSession.isShowGuide());
    }

    @Test
    public void laterStartAsksForTheVersionAndOpensTheMainScreenAfterTheDelay() throws Exception {
        // A stored last_version makes this a later start, so the guide's pager must not be on
        // screen.
        UserSession.putString("last_version", "1.0");
        SplashActivity splash = start(SplashActivity.class, launchIntent());
        assertTrue(shown(splash.getWindow().getDecorView(), R.id.viewpager) == null);

        // started consumes the intent only when it matches, so the wait keeps polling until
        // MainActivity is started.
        waitFor(() -> started(splash, MainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void whenTheServerCannotBeReachedTheSplashStillGoesOn() throws Exception {
        UserSession.putString("last_version", "1.0");
        server.stop();
        SplashActivity splash = start(SplashActivity.class, launchIntent());

        waitFor(() -> started(splash, MainActivity.class));
        // The failed server call still produces a toast.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
