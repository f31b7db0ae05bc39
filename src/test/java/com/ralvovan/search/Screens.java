package com.ralvovan.search;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.server.StubServer;
import com.ralvovan.storage.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Shared steps of the search and counsellor tests: start a screen, search in it, read it, log in. */
public final class Screens {

    private Screens() {
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() creates, starts and resumes the screen before returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, intent(screen));
    }

    /** Types the keyword and presses the keyboard's search key. */
    public static void search(Activity activity, int inputId, String keyword) {
        EditText box = activity.findViewById(inputId);
        // The text is set first because the search listener reads the box when the action fires.
        box.setText(keyword);
        // This calls the box's editor-action listener as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows of the list, -1 before it has an adapter. */
    public static int count(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // -1 keeps "not loaded yet" apart from a loaded but empty list (0).
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in the list's row, as the adapter draws it. */
    public static String rowText(ListView list, int position, int id) {
        // A null convertView builds a fresh row each time. The position includes any header rows.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Saves the session as the app's login handler does, from the server's login reply. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map<String, Object> login(StubServer server, Map<String, Object> user) {
        // The reply is copied into raw HashMaps because the session's save methods take HashMap.
        // The education argument is null, so no school is saved.
        HashMap data = new HashMap(server.accounts.loginData(user));
        UserSession.saveAccount(new HashMap((Map) data.get("account")), null);
        // The account is saved before the login data, the same order UserSessionTest uses.
        UserSession.saveLoginData(data);
        return user;
    }
}
