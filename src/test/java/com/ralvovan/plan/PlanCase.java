package com.ralvovan.plan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.AppTestCase;
import com.ralvovan.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the planning-tool tests: log in as the login handler does, start, pick, follow. */
abstract class PlanCase extends AppTestCase {

    /** Creates the account (a phone number gives it a mobile) and saves its login as UserLoginHandler does. */
    Map<String, Object> login(String account, String type) {
        // Every account gets the password "secret1" and the nickname 小明.
        Map<String, Object> user = server.accounts.create(account, "secret1", "小明", type);
        return saveLogin(user);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, so the views exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen that the activity starts next and starts it with the intent it sent. */
    <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later follow sees the one after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A different screen fails the test instead of being started as the expected one.
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return start(screen, next);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens a ListDialogHelper list with the view and picks the item at index. */
    static void pick(Activity activity, int id, int index) {
        click(activity, id);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list_view);
        // No row view is passed; position and id are both the index.
        list.performItemClick(null, index, index);
    }

    /** Opens a ChoiceDialog with the view and picks the item at index. */
    static void choose(Activity activity, int id, int index) {
        click(activity, id);
        // Clicks the alert dialog's list item at index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Opens the year picker with the view and accepts the year it offers (this year). */
    static void pickYear(Activity activity, int id) {
        click(activity, id);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the date listener posted, so the year is applied before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the BindPhoneDialog that is showing: the phone, then the code the server sent to it (or a wrong one). */
    void bindPhone(String phone, boolean rightCode) throws Exception {
        // The bind dialog must already be the latest dialog when this is called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.alertdialog_edittext, phone);
        dialog.findViewById(R.id.btn_finish).performClick();
        TextView title = (TextView) dialog.findViewById(R.id.alertdialog_title);
        // The title switch shows the code has been sent, so the second answer goes to the code
        // step.
        waitFor(() -> "输入验证码".equals(title.getText().toString()));
        // Appending "0" makes the code wrong whatever the server sent.
        type(dialog, R.id.alertdialog_edittext, server.accounts.smsCode(phone) + (rightCode ? "" : "0"));
        dialog.findViewById(R.id.btn_finish).performClick();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogMessage() {
        // Fails if no alert dialog has been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
