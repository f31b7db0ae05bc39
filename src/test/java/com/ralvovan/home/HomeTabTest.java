/*
 * Drives the home tab of MainActivity against the test server. It covers the question list with
 * pull-to-refresh and paging, the banner pager, the news switcher, the promotion dialog and the
 * interest-tag dialog. It also covers the header shortcuts, the evaluation browser page and the
 * new-question notice. The view helpers all read the main field, which home() sets, so each test
 * calls home() before using find, list, rows or titles. Gestures are simulated by dispatching
 * built MotionEvents to the pull layout. Loads that answer on background threads are awaited with
 * waitFor, which also runs the main looper.
 */
package com.ralvovan.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.FreeApplyActivity;
import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.counselor.SearchCounselorActivity;
import com.ralvovan.search.HomeSearchInputActivity;
import com.ralvovan.search.SearchNewsActivity;
import com.ralvovan.search.SearchSchoolActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.storage.UserSession;
import com.ralvovan.userinfo.NewsComunityDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends HomeCase {

    /**
     * Set by home(). Every view helper below reads it, so it is only valid after home() has run in
     * the current test.
     */
    private MainActivity main;

    private MainActivity home() {
        main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        return main;
    }

    private <T extends View> T find(int id) {
        // Searches from the window's decor view, so views in the list header can be found as well
        // as those in the activity's content.
        return shown(main.getWindow().getDecorView(), id);
    }

    private ListView list() {
        return find(R.id.content_view);
    }

    private int rows() {
        // The adapter count includes header views, so they are subtracted. Row 0 is then the first
        // question, for example 12 items minus 2 headers gives 10 rows.
        return list().getAdapter().getCount() - list().getHeaderViewsCount();
    }

    private String rowTitle(int row) {
        // A null convertView makes the adapter build a fresh row for the position shifted past the
        // headers, so the title can be read whether or not that row is on screen.
        View view = list().getAdapter().getView(list().getHeaderViewsCount() + row, null, list());
        return ((TextView) view.findViewById(R.id.question_title)).getText().toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int row = 0; row < rows(); row++) {
            titles.add(rowTitle(row));
        }
        return titles;
    }

    /** A finger drags over the pull layout from one height to another and lifts. */
    private void drag(float fromY, float toY) {
        View layout = find(R.id.refresh_view);
        long time = SystemClock.uptimeMillis();
        // Every event shares the down time. The x position stays at 100 and only y changes.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten evenly spaced moves follow. For drag(20, 420), y steps by 40 each time: 60, 100
            // and so on up to 420, with event times 10 ms apart.
            float y = fromY + (toY - fromY) * step / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The finger lifts at the end point 200 ms after the down, which completes the pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and it counts only while showing and holding the
        // given view. This tells the tag dialog (confirm) apart from the promotion dialog
        // (btn_ok).
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    @Test
    public void theListShowsTheNewestQuestionsPullDownRefreshesAndPullUpLoadsTheNextPage() throws Exception {
        Map<String, Object> asker = server.accounts.create("13900000321", "secret1", "小郑", Accounts.STUDENT);
        for (int i = 1; i <= 10; i++) {
            call(asker, "/publish/api/publish_question/", "question_content", "第" + i + "个问题：英国硕士申请要多久？");
        }
        // The total is taken before the screen opens and counts every question the server holds,
        // the ten just posted included.
        int all = server.questions.questionRows(null, null, null, null).size();
        home();
        // The first page holds ten rows, newest first, so row 0 is the tenth question posted.
        waitFor(() -> list().getAdapter() != null && rows() == 10);
        assertEquals("第10个问题：英国硕士申请要多久？", rowTitle(0));

        call(asker, "/publish/api/publish_question/", "question_content", "刚刚提的问题：加拿大高中怎么选？");
        // A downward drag from near the top refreshes, which brings the question posted after the
        // first load to row 0.
        drag(20, 420);
        waitFor(() -> rowTitle(0).startsWith("刚刚提的问题"));
        // Time is advanced so the refresh header finishes showing its result and folds away before
        // the next gesture.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the header shows the result, then folds away

        // The list is scrolled to its last position first. The upward drag is then made at the end
        // of the list.
        list().setSelection(list().getCount() - 1);
        waitFor(() -> list().getLastVisiblePosition() == list().getCount() - 1);
        drag(420, 20);
        // The expected rows are all plus one, for the question posted after all was counted.
        waitFor(() -> rows() == all + 1);
    }

    @Test
    public void theBannerPlaysTheRanksAndTheServersAdsAndATapOpensItsLink() throws Exception {
        server.home.addAd("index-carousel", "澳洲名校开放日", "http://www.app.example/topic/open-day", "http://img.app.example/ads/9.jpg");
        home();
        int ranks = RankDataProvider.getRankList().size();
        ViewPager pager = (ViewPager) ((ViewGroup) find(R.id.slide_show_view)).getChildAt(0);
        // With one ad added, the pager holds one page more than the ranks + 3 seen in the test
        // below without ads, so the added ad gives one page.
        waitFor(() -> pager.getAdapter().getCount() == ranks + 4);
        // After four seconds of looper time the banner has moved on its own from page 0 to page 1.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());

        // The last page, ranks + 3, is the one the added ad fills, as the link and title checked
        // below show.
        pager.setCurrentItem(ranks + 3);
        waitFor(() -> pager.findViewWithTag(ranks + 3) != null);
        // Pages are found by their position tag, and the wait above makes sure that page's view
        // exists before it is clicked.
        pager.findViewWithTag(ranks + 3).performClick();
        Intent open = next(main, BrowserShareActivity.class);
        assertEquals("http://www.app.example/topic/open-day", open.getStringExtra("access_url"));
        assertEquals("澳洲名校开放日", open.getStringExtra("title"));
        assertTrue(open.getBooleanExtra("share", false));

        pager.setCurrentItem(0);
        waitFor(() -> pager.findViewWithTag(0) != null);
        pager.findViewWithTag(0).performClick();
        // Page 0 also opens the browser, but with share false.
        assertFalse(next(main, BrowserShareActivity.class).getBooleanExtra("share", true));
    }

    @Test
    public void theBannersFirstPictureIsLoadedFromTheServer() throws Exception {
        home();
        int ranks = RankDataProvider.getRankList().size();
        ViewPager pager = (ViewPager) ((ViewGroup) find(R.id.slide_show_view)).getChildAt(0);
        waitFor(() -> pager.getAdapter().getCount() == ranks + 3);
        // The page just after the rank pages is shown. The wait ends only once its ImageView holds
        // a BitmapDrawable, that is, once a picture has been set.
        pager.setCurrentItem(ranks);
        waitFor(() -> pager.findViewWithTag(ranks) != null
                && ((ImageView) pager.findViewWithTag(ranks)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theNewsSwitcherTurnsThroughTheNewestNewsAndOpensTheNews() throws Exception {
        server.home.addNews("今天发布的留学新闻", "申请", "英国", "硕士", System.currentTimeMillis() / 1000);
        home();
        TextView news = find(R.id.switcher_news);
        // The news added with the current time appears first. After three seconds the switcher has
        // moved on to the next news title.
        waitFor(() -> "今天发布的留学新闻".equals(news.getText().toString()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("2027年美国本科申请时间线", news.getText().toString());
        news.performClick();
        next(main, SearchNewsActivity.class);
    }

    @Test
    public void theOpenPromotionIsOfferedAndItsButtonOpensItsPage() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // The promotion opened a minute ago and closes in an hour, so it is open when the screen
        // starts.
        server.home.setPromotion("暑期游学报名", "http://www.app.example/activity/summer", "http://img.app.example/ups/2.jpg", now - 60, now + 3600);
        home();
        waitFor(() -> dialogWith(R.id.btn_ok) != null);
        Dialog dialog = dialogWith(R.id.btn_ok);
        dialog.findViewById(R.id.btn_ok).performClick();

        Intent open = next(main, BrowserShareActivity.class);
        assertEquals("http://www.app.example/activity/summer", open.getStringExtra("access_url"));
        assertEquals("暑期游学报名", open.getStringExtra("title"));
        // Pressing the button both opens the page and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    private static void check(Dialog dialog, String label) {
        // Touchables holds the clickable views of the dialog window. The first CheckBox whose text
        // equals the label is clicked, and the test fails if there is none.
        for (View box : dialog.getWindow().getDecorView().getTouchables()) {
            if (box instanceof CheckBox && label.equals(((CheckBox) box).getText().toString())) {
                box.performClick();
                return;
            }
        }
        throw new AssertionError("no box " + label);
    }

    @Test
    public void theChosenInterestTagsFilterTheListAndTheNewsAndAreSavedForTheUser() throws Exception {
        Map<String, Object> me = login("13900000322", "小冯");
        server.home.addNews("今天的英国留学新闻", "申请", "英国", "硕士", System.currentTimeMillis() / 1000);
        home();
        // The wait ends once a question outside the tags chosen below is listed, so its later
        // disappearance shows the filter at work.
        waitFor(() -> list().getAdapter() != null && titles().contains("托福和雅思应该选哪个考？"));

        find(R.id.iv_select).performClick();
        Dialog tags = dialogWith(R.id.confirm);
        check(tags, "美国");
        check(tags, "本科");
        tags.findViewById(R.id.confirm).performClick();

        waitFor(() -> !titles().contains("托福和雅思应该选哪个考？"));
        assertTrue(titles().contains("美国本科申请需要准备哪些材料？"));
        waitFor(() -> "2027年美国本科申请时间线".equals(((TextView) find(R.id.switcher_news)).getText().toString()));
        // The server keeps the chosen tags on the account as JSON arrays, one field for the
        // country and one for the degree.
        assertEquals("[\"美国\"]", server.accounts.byId((String) me.get("uid")).get("interest_country"));
        assertEquals("[\"本科\"]", server.accounts.byId((String) me.get("uid")).get("project"));
    }

    @Test
    public void theTagDialogAsksForACountryAndADegree() {
        home();
        find(R.id.iv_select).performClick();
        Dialog tags = dialogWith(R.id.confirm);
        tags.findViewById(R.id.confirm).performClick();
        // With nothing checked, confirm asks for a country first. With a country but no degree, it
        // asks for the degree and the dialog stays open.
        assertEquals("请选择意向国家", ShadowToast.getTextOfLatestToast());
        check(tags, "英国");
        tags.findViewById(R.id.confirm).performClick();
        assertEquals("请选择申请学历", ShadowToast.getTextOfLatestToast());
        assertTrue(tags.isShowing());
    }

    @Test
    public void theHeaderItemsAndTheSearchBarOpenTheirScreens() {
        home();
        int[] items = {R.id.view_item_1, R.id.view_item_2, R.id.view_item_3, R.id.view_item_4, R.id.text_view_title};
        Class<?>[] screens = {SearchSchoolActivity.class, SearchCounselorActivity.class, BrowserShareActivity.class,
                FreeApplyActivity.class, HomeSearchInputActivity.class};
        // Items and screens are paired by index. Each click must start its own screen, checked
        // through next before the following click.
        for (int i = 0; i < items.length; i++) {
            find(items[i]).performClick();
            next(main, screens[i]);
        }
    }

    @Test
    public void theEvaluationPageGetsTheLoginTokenAndASiteItLinksToDoesNot() {
        login("13800000001", "小明");
        home();
        find(R.id.view_item_3).performClick();
        // The browser is started from the intent the third item sent. Its client callbacks are
        // then called by hand with the last loaded address.
        BrowserShareActivity browser = start(BrowserShareActivity.class, next(main, BrowserShareActivity.class));
        WebView page = browser.findViewById(R.id.ad_webview_id);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        // On the app's own evaluation page, getEvaluate returns the stored login token, and the
        // second check makes sure that token is not empty.
        assertEquals(UserSession.getString("token"), browser.getEvaluate());
        assertFalse(browser.getEvaluate().isEmpty());

        // shouldOverrideUrlLoading loads the other site in the same view, so getLastLoadedUrl
        // becomes that address and the token is no longer given.
        client.shouldOverrideUrlLoading(page, "http://ads.other.example/win.html");
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertEquals("", browser.getEvaluate());
    }

    @Test
    public void aNewQuestionNoticeShowsInTheHeaderAndATapOpensTheCommunityNews() {
        home();
        View notice = ((View) find(R.id.text_view_title).getParent()).findViewById(R.id.iv_publish);
        // This is the broadcast that PushTest shows a community notice sends. Receiving it shows
        // the header notice, which a tap opens and then hides.
        main.sendBroadcast(new Intent("com.ralvovan.NEW_MSG_QUESTION"));
        ShadowLooper.idleMainLooper();
        notice.performClick();
        next(main, NewsComunityDetailsActivity.class);
        assertFalse(notice.isShown());
    }

    @Test
    public void aFailedRefreshSaysSo() throws Exception {
        home();
        waitFor(() -> list().getAdapter() != null && rows() > 0);
        // With the server stopped, the refresh request fails. The test waits for a toast, then
        // checks the pull header's state text.
        server.stop();
        drag(20, 420);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.refresh_fail), ((TextView) find(R.id.state_tv)).getText().toString());
    }
}
