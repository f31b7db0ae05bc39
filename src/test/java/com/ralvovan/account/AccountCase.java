package com.ralvovan.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: log in as the app's login handler does, start, click, type, follow. */
abstract class AccountCase extends AppTestCase {

    /** Creates the account on the server and saves its login the way UserLoginHandler does. */
    Map<String, Object> login(String account, String name, String type) {
        // Every account gets the password "secret1", the same one the login tests type.
        return login(server.accounts.create(account, "secret1", name, type));
    }

    Map<String, Object> login(Map<String, Object> user) {
        return saveLogin(user);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, as a launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Waits for the screen that the activity starts next and starts it with the intent it sent. */
    <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        // Peeking leaves the intent in place and getNextStartedActivity then takes it, so the next
        // follow sees only a later start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return start(screen, next);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text under the view, and in the rows that a list's adapter draws. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            // The '|' after each text marks where it ends. A test can then match a whole text such
            // as "小明|" rather than just a prefix.
            all.append(((TextView) view).getText()).append('|');
        }
        // A list only has child views for the rows it has laid out. Asking the adapter for every
        // row, with no view to reuse, collects all of them.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                all.append(texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The message of the dialog shown last, or null. */
    static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none, so the message of an earlier, closed dialog is not
        // read again.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
