package com.ralvovan.mood;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvovan.AppTestCase;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the mood and case tests: log in as the login handler does, start, follow, read the screen. */
public abstract class MoodCase extends AppTestCase {

    /**
     * Clears any login a previous test saved, so each test starts logged out unless it logs in.
     */
    @Before
    public void forgetOldLogin() {
        UserSession.clear();
    }

    /** Creates a student and saves its login the way UserLoginHandler does. */
    protected Map<String, Object> login(String account, String name) {
        Map<String, Object> user = server.accounts.create(account, "secret1", name, Accounts.STUDENT);
        // Returns the account map saveLogin gives back.
        return saveLogin(user);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the activity started last, with the intent it sent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) throws ClassNotFoundException {
        // Reads only the starts made by this activity, and consumes the intent it returns.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return start(screen, next);
    }

    /** The view with the id that is on screen (tabs keep their hidden fragments' views). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shown(View root, int id) {
        // Depth first, the first match whose view and ancestors are all visible wins; null when
        // none is shown.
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

    protected static <T extends View> T shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** The text of the view id in the list row at position, as the list's adapter draws it. */
    protected static String rowText(android.widget.ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view with the id in the popup window shown last. */
    protected static <T extends View> T popup(int id) {
        // The popup must still be showing, so one that was already dismissed is not read.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup shows");
        }
        return popup.getContentView().findViewById(id);
    }

    /** The message of the dialog shown last, or null. */
    protected static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf makes a dialog with no message read as "null", which differs from no
        // dialog.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
