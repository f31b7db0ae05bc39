package com.ralvovan.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the message tests: log in as the app's login handler does, start and follow screens, read rows. */
abstract class MessageCase extends AppTestCase {

    /** Creates the account on the server and saves its login the way UserLoginHandler does; returns its uid. */
    String login(String account, String name, String type) {
        // Every account created here gets the password "secret1".
        Map<String, Object> user = server.accounts.create(account, "secret1", name, type);
        saveLogin(user);
        return (String) user.get("uid");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that was started last, with the intent it was sent. */
    static <T extends Activity> T follow(Class<T> screen) {
        // The shadow's queue hands out each started intent once, so one start can be followed only
        // once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The error names the intent that was started instead, or null if none was.
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return start(screen, next);
    }

    /** The text of a view in the list's row at position, as its adapter draws it. */
    static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so the text is what the
        // adapter draws now.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
