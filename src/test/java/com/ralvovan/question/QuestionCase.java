package com.ralvovan.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.AppTestCase;
import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.storage.UserSession;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the question tests: log in as UserLoginHandler does, start and follow screens, read what they show. */
abstract class QuestionCase extends AppTestCase {

    static final String STUDENT = "13900000401";
    static final String ADVISOR = "question.advisor@app.example";
    /** The stand-in's seed questions: one answered by the advisor, one not answered yet. */
    static final String ANSWERED = "美国本科申请需要准备哪些材料？";
    static final String OPEN = "托福和雅思应该选哪个考？";

    @Before
    public void logOut() {
        UserSession.clear();
    }

    /**
     * The account is looked up by its phone or e-mail.
     */
    Map<String, Object> login(String account) {
        return login(server.accounts.find(account));
    }

    /** Saves the login of the stand-in's account the way UserLoginHandler does; returns the account. */
    Map<String, Object> login(Map<String, Object> user) {
        return saveLogin(user);
    }

    /** The stand-in's question row (question_id, answer_count, answer_info...) whose text is the given one. */
    Map<String, Object> row(String text) {
        // Null filters return every question row. Throwing when the row is absent lets a bare
        // row() call serve as an assertion.
        for (Map<String, Object> row : server.questions.questionRows(null, null, null, null)) {
            if (text.equals(row.get("question_content"))) {
                return row;
            }
        }
        throw new AssertionError("no question " + text);
    }

    /** Opens the question page the way the search lists do (question_id) and waits for its answers. */
    QuestionDetailActivity open(String question) throws Exception {
        QuestionDetailActivity detail = start(QuestionDetailActivity.class,
                intent(QuestionDetailActivity.class).putExtra("question_id", (String) row(question).get("question_id")));
        ListView answers = detail.findViewById(R.id.content_view);
        waitFor(() -> answers.getAdapter() != null);
        return detail;
    }

    /** The view of the list's item (headers not counted) as the adapter makes it. */
    static View item(ListView list, int index) {
        // A null convertView makes a new view on every call. Clicks act on that copy, and reading
        // again needs another call.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** The view of the popup window shown last (null when the popup has no such view). */
    static View popup(int id) {
        // When no popup has been shown, getLatestPopupWindow is null and this throws instead of
        // returning null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Hands the result that the finished screen set to the screen that started it for a result. */
    static void returnResult(Activity finished, Activity starter) {
        // The finished screen's own intent is passed as the request so the starter can match it to
        // its startActivityForResult call.
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The intent that names the screen, as the app builds it. */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the activity started last, with the intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return start(screen, next);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the dialog showing last, or null. */
    static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog yields null, so an earlier dialog is not mistaken for a new one.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
