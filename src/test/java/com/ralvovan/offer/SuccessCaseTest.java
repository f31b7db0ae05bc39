/*
 * Drives the success-case list and detail screens against the cases held in `server.cases`,
 * checking what each screen shows and which screen each tap starts. `openCase` builds the detail
 * screen's launch intent directly. Lists fill only after their request is answered, so each test
 * waits for an adapter before reading rows or counts. Taps are followed with the inherited
 * `follow`, which hands back the screen that the tap started.
 */
package com.ralvovan.offer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.counselor.CounselorInfoActivity;
import com.ralvovan.mood.MoodCase;
import com.ralvovan.successcase.CaseDetailActivity;
import com.ralvovan.successcase.SuccessCaseListAcitivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SuccessCaseTest extends MoodCase {

    /** Opens a case the way CaseDetailActivity.launch does. */
    private CaseDetailActivity openCase(String id, boolean offer) {
        // The detail screen reads the case id, a degree label and the `offer` flag from its
        // extras. With `offer` true, the third test gets the counselor-experience view, whose
        // apply button is hidden.
        Intent intent = new Intent(App.getInstance(), CaseDetailActivity.class)
                .putExtra("id", id).putExtra("degree", "美国硕士").putExtra("offer", offer);
        return start(CaseDetailActivity.class, intent);
    }

    @Test
    public void listOpensACaseWithItsOffersCounselorAndSameOffers() throws Exception {
        // Copies the fifth case into a new map with an id and name of its own and puts it first.
        // The list then has 6 rows, and the original case moves to position 5. The copy keeps the
        // original's other fields, so it is the one entry listed under the original's same offers.
        Map<String, Object> twin = new HashMap<String, Object>(server.cases.cases.get(4));
        twin.put("id", "1006");
        twin.put("name", "小刘");
        server.cases.cases.add(0, twin);
        SuccessCaseListAcitivity list = start(SuccessCaseListAcitivity.class,
                new Intent(App.getInstance(), SuccessCaseListAcitivity.class));
        ListView cases = list.findViewById(R.id.content_view);
        // The adapter is only set once the list response arrives, so reading the count before this
        // would fail.
        waitFor(() -> cases.getAdapter() != null);
        assertEquals(6, cases.getAdapter().getCount());
        assertEquals("小王  申请2016秋季硕士", rowText(cases, 5, R.id.text_view_name));

        // The click goes to the row view that the adapter builds, so the row's own click handler
        // opens the case rather than the list's item listener.
        cases.getAdapter().getView(5, null, cases).performClick();
        CaseDetailActivity detail = follow(list, CaseDetailActivity.class);
        ListView same = detail.findViewById(R.id.list_view_same_offer);
        waitFor(() -> same.getAdapter() != null);
        assertEquals("小王", text(detail, R.id.text_view_student_name));
        assertEquals("2016硕士", text(detail, R.id.text_view_title));
        assertEquals(2, ((ListView) detail.findViewById(R.id.list_view_offer)).getAdapter().getCount());
        assertEquals("陈老师", text(detail, R.id.text_view_counselor_name));
        // Exactly one same-offer entry, the twin inserted above, so its id is what the click below
        // must open.
        assertEquals(1, same.getAdapter().getCount());
        assertEquals("哥伦比亚大学", rowText(same, 0, R.id.text_view_chinese_name));

        // Position and id are both 0, the first same-offer row. Its id of 1006 shows that the
        // twin, not the case itself, is listed.
        same.performItemClick(null, 0, 0);
        assertEquals("1006", follow(detail, CaseDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void detailSharesShowsTheOfferOpensItsPagesAndBooksTheCounselor() throws Exception {
        // Logs in first, so the booking at the end is made as a user.
        login("13800000001", "小明");
        CaseDetailActivity detail = openCase("1001", false);
        ListView offers = detail.findViewById(R.id.list_view_offer);
        waitFor(() -> offers.getAdapter() != null);

        detail.findViewById(R.id.share).performClick();
        // Sharing starts a chooser, and the intent it wraps under `EXTRA_INTENT` carries the text:
        // the case's title, a space, then its page link.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("冲刺藤校，保底纽约大学 https://m.service.example/a/o1001.html?app_from=shunshunapp",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Tapping the offer image in the first offer row opens a dialog that shows the offer.
        offers.getAdapter().getView(0, null, offers).findViewById(R.id.image_view_offer).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.apply_view).performClick();
        follow(detail, BrowserShareActivity.class);
        detail.findViewById(R.id.image_view_counselor_head).performClick();
        // The counselor's head opens that counselor's page, identified by the uid the server gave
        // the advisor account.
        assertEquals(server.accounts.find("case.advisor@app.example").get("uid"),
                follow(detail, CounselorInfoActivity.class).getIntent().getStringExtra("id"));

        detail.findViewById(R.id.btn_ask).performClick();
        // Booking succeeds only after the server answers, hence the wait for its toast.
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void counselorExperienceShowsTheServiceAndAnUnknownCaseTheServersError() throws Exception {
        // Opens case "1" as a counselor experience and waits for the student name before checking
        // the counselor's name, service years and offer count.
        CaseDetailActivity experience = openCase("1", true);
        waitFor(() -> "张同学".equals(text(experience, R.id.text_view_student_name)));
        assertEquals("王老师", text(experience, R.id.text_view_counselor_name));
        assertEquals("8", text(experience, R.id.counselor_work_year));
        assertEquals("120", text(experience, R.id.counselor_offer_num));
        assertEquals(View.GONE, experience.findViewById(R.id.apply_view).getVisibility());

        // An id the server does not know yields the server's error message as a toast.
        openCase("999", false);
        waitFor(() -> "案例不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
