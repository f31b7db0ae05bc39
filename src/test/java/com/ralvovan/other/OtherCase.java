package com.ralvovan.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.AppTestCase;
import com.ralvovan.MainAcitity;
import com.ralvovan.base.App;
import com.ralvovan.storage.UserSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the other version's screens: log in as the login handler does, start, follow, read. */
abstract class OtherCase extends AppTestCase {

    /**
     * Every started screen's controller, kept so teardown can destroy them.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @Before
    public void skipTheGuide() {
        // The guide is off by default so main() opens the main view; a test that wants the guide
        // turns it back on.
        UserSession.setShowGuide(false);
    }

    /** Ends the screens as the system would (once they have their answers), so that no singleton keeps this test's screens. */
    @After
    public void destroyScreens() throws Exception {
        answerRequests();
        // Newest first, the order in which a stack of screens closes.
        for (int i = started.size() - 1; i >= 0; i--) {
            // A screen the test has already destroyed is skipped.
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
    }

    /** Creates the account and saves its login the way UserLoginHandler does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Map<String, Object> login(String account, String type) {
        // Every account gets the same password and the name 小明; only the type differs between
        // student and counselor.
        Map<String, Object> user = server.accounts.create(account, "secret1", "小明", type);
        return saveLogin(user);
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start and resume, so its views exist on return.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The other version's main screen, from the intent that names it. */
    MainAcitity main() {
        return start(MainAcitity.class, new Intent(App.getInstance(), MainAcitity.class));
    }

    /** The screen that the activity (or, with null, the app) started last, checked to be the expected one. */
    static Intent next(Activity from, Class<?> screen) {
        // With a null activity the app's queue of started screens is read instead.
        Intent next = from == null ? shadowOf(App.getInstance()).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        // Compared by exact class name, so a subclass does not count; a wrong or missing start
        // fails here.
        if (next == null || next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** The texts of a view and the views it holds, in order. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            // Each text ends in '|', so choose matches an option by its whole first text and not
            // by a prefix of a longer one.
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The texts of the list's rows from position on, as its adapter draws them. */
    static List<String> rows(ListView list, int from) {
        List<String> rows = new ArrayList<String>();
        // A list with no adapter yet gives an empty result.
        for (int i = from; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The last shown dialog that holds the view. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog shown later wins over an older one holding the same id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).getWindow().getDecorView().findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Opens a filter's drop-down and taps the option with the text. */
    static void choose(View filters, int toggle, String option) {
        filters.findViewById(toggle).performClick();
        // The drop-down's first child is taken to be the options list.
        ListView options = (ListView) ((ViewGroup) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View item = options.getAdapter().getView(i, null, options);
            if (texts(item).startsWith(option + "|")) {
                item.performClick();
                return;
            }
        }
        // The failure names the options that were offered.
        throw new AssertionError("no option " + option + " in " + rows(options, 0));
    }
}
