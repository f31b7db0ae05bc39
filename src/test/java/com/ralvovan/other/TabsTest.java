/*
 * Tests `MainAcitity`'s community, study-abroad and rank tabs. An opened tab's view stays in
 * `fragment_container`, so `page` finds a tab by its child index: 1 for study abroad, 2 for
 * community. The community tab asks for a login through a dialog unless the user is already logged
 * in. The study-abroad list puts a plan form at position 0 and a filter bar at position 1 before
 * the counselor rows. Tab switches are fragment transactions, so the main looper is idled before a
 * new tab's views are read.
 */
package com.ralvovan.other;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.MainAcitity;
import com.ralvovan.R;
import com.ralvovan.school.rank.WorldRankActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.abroadplan.AbroadPlanResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainAcitity's other tabs: community (behind the login dialog), study abroad, school ranks. */
public class TabsTest extends OtherCase {

    @Test
    public void communityTabLogsInThroughItsDialogThenListsTheQuestionsUntilAnotherTabOpens() throws Exception {
        // The account exists on the server but is not logged in, so opening community shows the
        // login dialog.
        server.accounts.create("13800000003", "secret1", "小红", Accounts.STUDENT);
        MainAcitity main = main();
        main.findViewById(R.id.radio_btn_community_page).performClick();
        Dialog login = dialogWith(R.id.btn_login);
        ((TextView) login.findViewById(R.id.user_nickname)).setText("13800000003");
        ((TextView) login.findViewById(R.id.user_passport)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The dialog closes only once the server accepts the login.
        waitFor(() -> !login.isShowing());
        assertTrue(UserSession.isLoggedIn());

        // The community page may not be attached yet, so its existence is part of the wait.
        waitFor(() -> page(main, 2) != null && rows(questions(main), 2).size() == 2);
        assertTrue(rows(questions(main), 2).toString(), rows(questions(main), 2).get(0).contains("托福和雅思应该选哪个考？"));
        // After switching tabs, the questions list is still present but no longer shown.
        main.findViewById(R.id.radio_btn_first_page).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(questions(main).isShown());
    }

    @Test
    public void communityTabOpensAtOnceForAStudentWhoLoggedInOnTheLoginScreen() throws Exception {
        login("13800000005", Accounts.STUDENT);
        MainAcitity main = main();
        main.findViewById(R.id.radio_btn_community_page).performClick();
        // A saved login skips the dialog.
        assertNull(dialogWith(R.id.btn_login));
        waitFor(() -> page(main, 2) != null && rows(questions(main), 2).size() == 2);
    }

    @Test
    public void loginDialogChecksTheFormAndShowsTheServersRefusal() throws Exception {
        server.accounts.create("13800000004", "secret1", "小红", Accounts.STUDENT);
        MainAcitity main = main();
        main.findViewById(R.id.radio_btn_community_page).performClick();
        Dialog login = dialogWith(R.id.btn_login);
        // An empty form, then a too-short password, are each rejected with a toast. Only the wrong
        // full-length password reaches the server, and the dialog stays open without a login.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("登录项不能为空，请确认重填", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.user_nickname)).setText("13800000004");
        ((TextView) login.findViewById(R.id.user_passport)).setText("123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码长度不符，请确认重填", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.user_passport)).setText("secret2");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void studyAbroadTabListsCounselorsAndSendsThePlanOnceThePhoneIsBound() throws Exception {
        // Logs in with an account that has no bound phone, so submitting the plan first asks for a
        // phone.
        Map<String, Object> user = login("abroad@app.example", Accounts.STUDENT);
        MainAcitity main = main();
        main.findViewById(R.id.radio_btn_find).performClick();
        ShadowLooper.idleMainLooper();
        ListView counselors = (ListView) page(main, 1).findViewById(R.id.content_view);
        // All counselors from the server are listed after the form and filter positions.
        waitFor(() -> counselors.getAdapter().getCount() == 2 + server.counselors.counselors().size());
        assertTrue(rows(counselors, 2).get(0).contains((String) server.counselors.counselors().get(0).get("user_name")));

        View form = counselors.getAdapter().getView(0, null, counselors);
        // Submitting before choosing a country only shows a toast.
        form.findViewById(R.id.next).performClick();
        assertEquals("您还未选择申请国家", ShadowToast.getTextOfLatestToast());
        // Index 1 of the country list is the country later checked on the stored plan.
        pick(form, R.id.layout_enter_country, 1);
        pick(form, R.id.layout_enter_degree, 2);
        pick(form, R.id.layout_enter_grade, 0);
        form.findViewById(R.id.layout_enter_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.next).performClick();

        // The bind dialog is used twice. The first finish sends the phone, and once the server
        // answers, the title asks for the code. The second finish sends the code that the server
        // issued for that phone.
        Dialog bind = dialogWith(R.id.alertdialog_edittext);
        ((TextView) bind.findViewById(R.id.alertdialog_edittext)).setText("13800000005");
        bind.findViewById(R.id.btn_finish).performClick();
        TextView title = (TextView) bind.findViewById(R.id.alertdialog_title);
        waitFor(() -> "输入验证码".equals(title.getText().toString()));
        ((TextView) bind.findViewById(R.id.alertdialog_edittext)).setText(server.accounts.smsCode("13800000005"));
        bind.findViewById(R.id.btn_finish).performClick();
        // The plan is stored only after the code is accepted. It carries the country, the bound
        // phone and the user's uid.
        waitFor(() -> !server.plans.applications.isEmpty());
        Map<String, Object> plan = server.plans.applications.get(0);
        assertEquals("英国", plan.get("country"));
        assertEquals("13800000005", plan.get("mobile"));
        assertEquals(user.get("uid"), plan.get("uid"));
        // `peek` waits without consuming the started intent, which `next` then takes and checks.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("英国", next(main, AbroadPlanResultActivity.class).getStringExtra("country"));
    }

    @Test
    public void studyAbroadCounselorsFilterByCountryAndSortByServiceYears() throws Exception {
        MainAcitity main = main();
        main.findViewById(R.id.radio_btn_find).performClick();
        ShadowLooper.idleMainLooper();
        ListView counselors = (ListView) page(main, 1).findViewById(R.id.content_view);
        waitFor(() -> counselors.getAdapter().getCount() > 2);
        View bar = counselors.getAdapter().getView(1, null, counselors);
        // Filtering by country leaves two counselors. Sorting by longest service afterwards keeps
        // that filter and reorders them.
        choose(bar, R.id.toggle_btn_1, "澳大利亚");
        waitFor(() -> rows(counselors, 2).size() == 2);
        assertTrue(rows(counselors, 2).get(0).startsWith("李老师|"));
        choose(bar, R.id.toggle_btn_3, "服务年限最长");
        waitFor(() -> rows(counselors, 2).get(0).startsWith("刘老师|"));
        assertTrue(rows(counselors, 2).get(1).startsWith("李老师|"));
    }

    @Test
    public void rankTabOpensEachRankWhoseListLoads() throws Exception {
        MainAcitity main = main();
        main.findViewById(R.id.radio_btn_rank).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.view_rank_world).performClick();
        // The rank list loads only on the started screen, so it is built from the captured intent.
        WorldRankActivity rank = start(WorldRankActivity.class, next(main, WorldRankActivity.class));
        ListView list = (ListView) rank.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /** The view of the tab that was opened as the index-th (tabs stay in the container once opened). */
    private static View page(MainAcitity main, int index) {
        // Returns null for a tab not yet opened, which the waits above rely on.
        return ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildAt(index);
    }

    /** Opens a ListDialogHelper list with the view and picks the item at index. */
    private static void pick(View form, int id, int index) {
        // The picker dialog's list is tapped at `index` for both position and id, as a user tap
        // would report.
        form.findViewById(id).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list_view);
        list.performItemClick(null, index, index);
    }

    private static ListView questions(MainAcitity main) {
        // Only valid once the community tab has been opened, since `page` returns null before
        // that.
        return (ListView) page(main, 2).findViewById(R.id.content_view);
    }
}
