/*
 * Robolectric tests of booking a counsellor against the test server that AppTestCase holds. Each
 * test logs someone in (or no one), opens a screen with an intent and clicks a booking button. It
 * then checks the latest toast and the rows in server.counselors.bookings. openSunPage opens the
 * counsellor page and waits for the offer count to read "120" before anything is clicked.
 * bindPhone drives the two-step phone dialog, so it can only follow a click that opened that
 * dialog.
 */
package com.ralvovan.counselor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.AppTestCase;
import com.ralvovan.R;
import com.ralvovan.UserRequestActivity;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.school.detail.SchoolMoreCounselorActivity;
import com.ralvovan.server.Accounts;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.ralvovan.search.Screens.intent;
import static com.ralvovan.search.Screens.login;
import static com.ralvovan.search.Screens.open;
import static com.ralvovan.search.Screens.search;
import static com.ralvovan.search.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book a counsellor (page and AdvisorReservation), and choose one for a question. */
public class BookCounselorTest extends AppTestCase {

    /**
     * Looks the seeded counsellor up by email on every call, so assertions compare against the uid
     * the server holds.
     */
    private Map<String, Object> sun() {
        return server.accounts.find("advisor.sun@app.example");
    }

    private CounselorInfoActivity openSunPage() throws Exception {
        CounselorInfoActivity page = open(CounselorInfoActivity.class, intent(CounselorInfoActivity.class)
                .putExtra("id", (String) sun().get("uid")).putExtra("name", "孙老师"));
        // The offer count reading "120" marks the profile as loaded; clicking earlier would act on
        // a page that has not been filled in yet.
        waitFor(() -> "120".equals(text(page, R.id.counselor_offer_num)));
        return page;
    }

    /**
     * Only the latest toast is compared, so a toast with the same text shown earlier in the test
     * would satisfy the wait at once.
     */
    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Goes through the bind-phone dialog: the phone, then the code typed in. */
    private void bindPhone(String phone, String code) throws Exception {
        // The dialog must already be showing. The same EditText and finish button serve both
        // steps, and the title changing to "输入验证码" marks the switch from phone to code.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.alertdialog_edittext);
        input.setText(phone);
        dialog.findViewById(R.id.btn_finish).performClick();
        TextView title = dialog.findViewById(R.id.alertdialog_title);
        waitFor(() -> "输入验证码".equals(title.getText().toString()));
        // A null code means the code the test server issued for that phone is typed in, so a
        // literal such as "000000" takes the wrong-code path.
        input.setText(code == null ? server.accounts.smsCode(phone) : code);
        dialog.findViewById(R.id.btn_finish).performClick();
    }

    @Test
    public void studentBooksFromCounsellorPage() throws Exception {
        // The login name here is a phone number, unlike the email account in the bind-phone test,
        // and the booking goes through with no dialog.
        Map<String, Object> student = login(server, server.accounts.create("13911112222", "123456", "小张", Accounts.STUDENT));
        CounselorInfoActivity page = openSunPage();
        page.findViewById(R.id.btn_order_counselor).performClick();
        waitForToast("预约成功");
        // Exactly one booking row is expected, with the counsellor's uid as advisor_uid and the
        // student's uid as uid.
        assertEquals(1, server.counselors.bookings.size());
        assertEquals(sun().get("uid"), server.counselors.bookings.get(0).get("advisor_uid"));
        assertEquals(student.get("uid"), server.counselors.bookings.get(0).get("uid"));
    }

    @Test
    public void guestGoesToLoginAndCounsellorCannotBook() throws Exception {
        CounselorInfoActivity page = openSunPage();
        page.findViewById(R.id.btn_order_counselor).performClick();
        // With no one logged in, the click starts the login screen instead of booking.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A counsellor account is refused with a toast, and no booking row is written.
        login(server, server.accounts.find("advisor.li@app.example"));
        page.findViewById(R.id.btn_order_counselor).performClick();
        assertEquals("您是顾问，无法预约", ShadowToast.getTextOfLatestToast());
        assertTrue(server.counselors.bookings.isEmpty());
    }

    @Test
    public void studentWithoutPhoneBindsItFirstAndAWrongCodeFails() throws Exception {
        Map<String, Object> student = login(server, server.accounts.create("xiaozhang@app.example", "123456", "小张", Accounts.STUDENT));
        CounselorInfoActivity page = openSunPage();
        page.findViewById(R.id.btn_order_counselor).performClick();
        // First round: "000000" is rejected and nothing is booked. A second click on the button
        // reopens the dialog.
        bindPhone("13922223333", "000000");
        waitForToast("验证码错误");
        assertTrue(server.counselors.bookings.isEmpty());

        page.findViewById(R.id.btn_order_counselor).performClick();
        // Second round, with the server's own code: both the student's mobile and the booking's
        // user_phone become the bound number.
        bindPhone("13922223333", null);
        waitForToast("预约成功");
        assertEquals("13922223333", student.get("mobile"));
        assertEquals("13922223333", server.counselors.bookings.get(0).get("user_phone"));
    }

    /** AdvisorReservation with a phone on the account books at once (its bind-phone path: account.BindPhoneTest). */
    @Test
    public void reservationFromSchoolCounsellorListBooks() throws Exception {
        Map<String, Object> student = login(server, server.accounts.create("13933334444", "123456", "小李", Accounts.STUDENT));
        // a school page opens the list with SchoolMoreCounselorActivity.start(schoolName, activity)
        Activity list = open(SchoolMoreCounselorActivity.class, intent(SchoolMoreCounselorActivity.class)
                .putExtra("text_entity", new TopicInfo("哥伦比亚大学", "哥伦比亚大学")));
        // The list is filled asynchronously, so the adapter is awaited before row 0's view is
        // built and its booking button clicked.
        ListView counselors = list.findViewById(R.id.content_view);
        waitFor(() -> counselors.getAdapter() != null);
        counselors.getAdapter().getView(0, null, counselors).findViewById(R.id.order_conselor).performClick();
        waitForToast("预约成功");
        // Row 0 of this school's list belongs to the plan.wang account, not to the counsellor of
        // the other tests.
        assertEquals(server.accounts.find("plan.wang@app.example").get("uid"), server.counselors.bookings.get(0).get("advisor_uid"));
        assertEquals(student.get("uid"), server.counselors.bookings.get(0).get("uid"));
    }

    @Test
    public void chooseTeacherReturnsTheCounsellorPicked() throws Exception {
        // The teacher button starts the picker. That started intent is reused both to open the
        // picker and to hand its result back.
        Activity request = open(UserRequestActivity.class);
        request.findViewById(R.id.btn_request_for_teacher).performClick();
        Intent intent = shadowOf(request).getNextStartedActivity();
        ChooseTeacherActivity choose = open(ChooseTeacherActivity.class, intent);
        waitFor(() -> choose.listView.getAdapter() != null);
        search(choose, R.id.input_search_teacher, "张");
        // The search "张" must narrow the list to one row; clicking position 0 puts that
        // counsellor's uid in the result intent.
        waitFor(() -> choose.listView.getAdapter().getCount() == 1);
        choose.listView.performItemClick(null, 0, 0);
        assertEquals(server.accounts.find("advisor.zhang@app.example").get("uid"), shadowOf(choose).getResultIntent().getStringExtra("uid"));
        // receiveResult delivers the picker's code and intent to the request screen as if the
        // picker had finished, and the screen is retitled for that counsellor.
        shadowOf(request).receiveResult(intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("向张老师提问", text(request, R.id.text_view_title));
    }
}
