/*
 * Exercises `MainAcitity`'s first-run guide pager, the home tab and the back key. The home list
 * holds two leading positions before the cases; position 1 is the filter bar. Case counts are
 * therefore checked as 2 plus the cases from `server.plans.experiences`. Row texts are read
 * through `rows`, which joins every `TextView` text followed by '|'. Paging is driven by calling
 * the fragment's pull callbacks directly and answering requests in between.
 */
package com.ralvovan.other;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.MainAcitity;
import com.ralvovan.R;
import com.ralvovan.chooseschool.ChooseSchoolDetailActivity;
import com.ralvovan.fragment.FirstPageFragment;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** MainAcitity, the other version's main screen: its guide, the home tab and the back key. */
public class MainScreenTest extends OtherCase {

    @Test
    public void firstStartShowsTheGuideWhoseStartOpensTheMainViewWithTheUser() throws Exception {
        login("13800000001", Accounts.STUDENT);
        // The guide flag is set before the screen starts. Seeing it false right after start shows
        // that the screen clears it once the guide is shown.
        UserSession.setShowGuide(true);
        MainAcitity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(UserSession.isShowGuide());

        // Page index 3 is the last of the 4 guide pages, the one with the start button. Its view
        // is created after the page change, so the test waits for it.
        pager.setCurrentItem(3);
        waitFor(() -> main.findViewById(R.id.start) != null);
        main.findViewById(R.id.start).performClick();
        assertEquals("小明", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        waitFor(() -> main.findViewById(R.id.hot_news) != null);
    }

    @Test
    public void homeTabShowsTodaysNewsThePromotionAndTheCasesWhichOpen() throws Exception {
        MainAcitity main = main();
        assertNull(main.findViewById(R.id.radio_btn_1)); // the other version's tab row
        ListView cases = (ListView) main.findViewById(R.id.content_view);
        // Waits until every case is listed after the two leading positions.
        waitFor(() -> cases.getAdapter().getCount() == 2 + server.plans.experiences.size());
        assertEquals("2027年美国本科申请时间线", ((TextView) main.findViewById(R.id.hot_news)).getText().toString());
        List<String> rows = rows(cases, 2);
        // The name view's text ends with the apply word. Because `texts` puts '|' after each text,
        // a row starts with the customer name, two spaces, that word and '|'.
        assertTrue(rows.get(0), rows.get(0).startsWith(server.plans.experiences.get(0).get("customer_name") + "  申请|"));

        // Position 2 is the first case row, so the detail must carry the first case's id.
        cases.performItemClick(null, 2, 2);
        Intent detail = next(main, ChooseSchoolDetailActivity.class);
        assertEquals(server.plans.experiences.get(0).get("id"), detail.getStringExtra("id"));

        // The promotion dialog is found by its ok button, which opens a browser screen titled with
        // the promotion.
        waitFor(() -> dialogWith(R.id.btn_ok) != null);
        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        assertEquals("留学规划免费体验", next(main, BrowserShareActivity.class).getStringExtra("title"));
    }

    @Test
    public void caseFiltersAskTheServerAndTheirFirstOptionTakesAll() throws Exception {
        MainAcitity main = main();
        ListView cases = (ListView) main.findViewById(R.id.content_view);
        waitFor(() -> cases.getAdapter().getCount() == 2 + server.plans.experiences.size());
        View filters = cases.getAdapter().getView(1, null, cases);
        // Choosing a country refetches. Two cases match, and every row has a text equal to the
        // country-and-degree label.
        choose(filters, R.id.toggle_btn_1, "英国");
        waitFor(() -> cases.getAdapter().getCount() == 2 + 2);
        assertTrue(rows(cases, 2).toString(), rows(cases, 2).stream().allMatch(row -> row.contains("|英国硕士|")));
        // Adding a degree on top of the country leaves no case, only the two leading positions.
        choose(filters, R.id.toggle_btn_2, "本科");
        waitFor(() -> cases.getAdapter().getCount() == 2);
        // The first country option clears the country while the degree filter stays, so the single
        // US case of that degree remains.
        choose(filters, R.id.toggle_btn_1, "全部国家");
        waitFor(() -> cases.getAdapter().getCount() == 2 + 1);
        assertTrue(rows(cases, 2).get(0).contains("|美国本科|"));
    }

    @Test
    public void loadingMoreCasesAddsTheNewOnesOnceAndARefreshShowsTheFirstPageAgain() throws Exception {
        // Fills the list to 15 cases. The first load shows 10, so the first pull up brings the
        // remaining 5.
        while (server.plans.experiences.size() < 15) {
            addCase();
        }
        MainAcitity main = main();
        ListView cases = (ListView) main.findViewById(R.id.content_view);
        waitFor(() -> cases.getAdapter().getCount() == 2 + 10);
        List<String> firstPage = rows(cases, 2);
        FirstPageFragment home = (FirstPageFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        home.onLoadMore(null); // as the pull layout calls it on a pull up, and onRefresh on a pull down
        answerRequests();
        assertEquals(2 + 15, cases.getAdapter().getCount());
        addCase(); // the second page now has one more, which the next pull up brings
        home.onLoadMore(null);
        answerRequests();
        // The second pull up re-requests the second page, which now holds 6 cases, 5 of them
        // already shown. Sixteen distinct rows and a count of 18 show that only the new case was
        // added.
        assertEquals(16, new HashSet<String>(rows(cases, 2)).size());
        assertEquals(2 + 16, cases.getAdapter().getCount());
        // A refresh replaces the list with the first page, which must match the rows seen at the
        // start.
        home.onRefresh(null);
        answerRequests();
        assertEquals(firstPage, rows(cases, 2));
    }

    /** A copy of the first case under a name and id of its own, listed last. */
    private void addCase() {
        Map<String, Object> twin = new HashMap<String, Object>(server.plans.experiences.get(0));
        // The id is one past the list size before adding. With 5 cases the copy gets id "6" and a
        // customer name built from that id.
        twin.put("id", String.valueOf(server.plans.experiences.size() + 1));
        twin.put("customer_name", "第" + twin.get("id") + "位同学");
        server.plans.experiences.add(twin);
    }

    @Test
    public void aSecondBackKeyClosesTheScreenButFirstTheOpenDrawer() {
        MainAcitity main = main();
        // With the drawer open, the first back closes it. The second only shows the exit toast,
        // and the third finishes the screen.
        main.findViewById(R.id.view_slide).performClick();
        back(main);
        assertEquals(View.GONE, main.findViewById(R.id.left_drawer).getVisibility());
        back(main);
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(MainAcitity main) {
        // A full press is sent, both down and up, so handlers acting on either half see it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
