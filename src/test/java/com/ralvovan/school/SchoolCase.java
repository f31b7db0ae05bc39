package com.ralvovan.school;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvovan.AppTestCase;
import com.ralvovan.R;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;
import com.ralvovan.view.ExpandTabView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the school tests: start a screen, follow the next one, pick a filter, read a list. */
abstract class SchoolCase extends AppTestCase {

    /**
     * Runs before each test so a login that an earlier test saved in UserSession does not make
     * this one start signed in.
     */
    @Before
    public void forgetOldLogin() {
        UserSession.clear();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the screen through create, start and resume, so the returned activity is
        // already showing and its first loads have begun.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // An explicit intent naming the screen, so component checks such as next() see its class
        // name.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The intent of the screen the activity started last, checked to name the screen. */
    static Intent next(Activity from, Class<? extends Activity> screen) {
        // This takes the intent off Robolectric's queue, so a second call returns the start after
        // it. If nothing was started, it returns null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing names rather than dereferencing means a missing start fails as
        // expected-vs-null instead of a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Creates the account and saves its login the way the app's login handler does. */
    Map<String, Object> login(String account, String type) {
        Map<String, Object> user = server.accounts.create(account, "secret1", "小明", type);
        return saveLogin(user);
    }

    /** A new student asks a question under a topic, sent to the server as the app's ask screen sends it. */
    void ask(String account, String question, String topic) throws Exception {
        Map<String, Object> user = server.accounts.create(account, "secret1", "小红", Accounts.STUDENT);
        call(user, "/publish/api/publish_question/", "question_content", question, "topics", topic);
    }

    static PopupWindow popup() {
        // This is the popup most recently shown in the app, which is the one the last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a tab of the ExpandTabView and taps an option of the list that drops down. */
    static void pick(Activity activity, int tabsId, int tab, int option) {
        ((ExpandTabView) activity.findViewById(tabsId)).getChildAt(tab).performClick();
        // Relies on the drop-down nesting its ListView at child 0 of child 0 of the content view.
        // A layout change there breaks these casts.
        ListView options = (ListView) ((ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(0)).getChildAt(0);
        // A real row view is built and passed in, so listeners that read the clicked view get one.
        // The position and the id are both the option index.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
    }

    /** The text of the first tab of an ExpandTabView. */
    static String tab(Activity activity, int tabsId) {
        return ((ExpandTabView) activity.findViewById(tabsId)).getTitle(0);
    }

    /** What one text view of each row of the list shows. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Header rows come first and footer rows last in the adapter, so both are skipped. A list
        // with no adapter gives an empty result.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits until the screen's school list shows these names, in this order. */
    void assertNames(Activity activity, String... names) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.content_view);
        // waitFor signals a timeout with an AssertionError. The catch repeats the check as
        // assertEquals so the failure shows the expected and actual lists.
        try {
            waitFor(() -> column(list, R.id.chinese_name_text_view).equals(Arrays.asList(names)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(names), column(list, R.id.chinese_name_text_view));
        }
    }

    /** Lets the last pull settle, scrolls the list to its end and drags it up, the gesture that loads the next page. */
    static void pullUp(ListView list) {
        // Moves to the last row so the drag starts at the list's end.
        list.setSelection(list.getCount() - 1);
        // Runs main-looper work posted up to 2 seconds ahead, such as the previous pull's
        // animation, before a new gesture starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View layout = (View) list.getParent();
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            // The events go to the list's parent layout. DOWN at y=400 and MOVE to y=0 make a 400
            // px upward drag at x=10, all with the same timestamp.
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 10, step[1], 0));
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
