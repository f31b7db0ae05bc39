package com.ralvovan.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvovan.AppTestCase;
import com.ralvovan.server.Accounts;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the start, main screen and home tab tests: log in as the login handler does, start, follow, find. */
abstract class HomeCase extends AppTestCase {

    /**
     * Every controller started here, in start order, so teardown can unwind them.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Ends the screens as the system would (once they have their answers), so that no singleton keeps this test's screens. */
    @After
    public void destroyScreens() throws Exception {
        // Pending requests are answered first so that no callback reaches a screen after it is
        // destroyed.
        answerRequests();
        // Last started first, as a back stack unwinds.
        for (int i = started.size() - 1; i >= 0; i--) {
            // Screens the test already destroyed itself are skipped.
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
    }

    /** Creates a student and saves its login the way UserLoginHandler does. */
    Map<String, Object> login(String account, String name) {
        // Every student made here has the password "secret1".
        Map<String, Object> user = server.accounts.create(account, "secret1", name, Accounts.STUDENT);
        return saveLogin(user);
    }

    /** The intent the launcher sends for the app. */
    static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager gives null when the app has no launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        // setup() drives the screen through create, start and resume, so it is on screen when
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller;
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    /** The screen that the activity started last, checked to be the expected one. */
    static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent or one without a component fails with the intent shown, instead of a
        // null pointer.
        if (next == null || next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** Whether the activity started the screen (the next started intent is consumed when it did). */
    static boolean started(Activity from, Class<?> screen) {
        // Peeks first, so a different screen leaves its intent for a later check; the intent is
        // only consumed on a match.
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())
                && shadowOf(from).getNextStartedActivity() != null;
    }

    /** The view with the id that is on screen (hidden tabs keep their views). */
    @SuppressWarnings("unchecked")
    static <T extends View> T shown(View root, int id) {
        // isShown needs every ancestor visible, so views of hidden tabs are passed over; the
        // search is depth first and returns the first match.
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }
}
