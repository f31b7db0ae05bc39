/*
 * Checks the article and activity lists against the fake server, and that their items open in
 * BrowserShareActivity with the right title, loaded page and share text. Lists load
 * asynchronously, so each test waits for an adapter before counting rows, and follow then starts
 * the screen the click requested. One test stops the server to show the activity list still fills
 * from what an earlier load kept. The last checks that the plain web screens load their address.
 */
package com.ralvovan.plan;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralvovan.BrowserActivity;
import com.ralvovan.BrowserShareActivity;
import com.ralvovan.KeHuBaoActivity;
import com.ralvovan.R;
import com.ralvovan.SourceShareActivity;
import com.ralvovan.applicationsummary.ApplicationSummaryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ArticlesTest extends PlanCase {

    private static String loadedUrl(BrowserShareActivity browser) {
        // Reads the last URL handed to the page's WebView, as recorded by its Robolectric shadow.
        return shadowOf((WebView) browser.findViewById(R.id.ad_webview_id)).getLastLoadedUrl();
    }

    @Test
    public void articlesOpenInTheBrowserAndShare() throws Exception {
        ApplicationSummaryActivity summary = start(ApplicationSummaryActivity.class, new Intent());
        ListView list = (ListView) summary.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());

        // Position 1 is the second article, so the browser is expected to load /page/article/2/.
        list.performItemClick(null, 1, 1);

        BrowserShareActivity browser = follow(summary, BrowserShareActivity.class);
        String link = server.getUrl() + "/page/article/2/";
        assertEquals("英国硕士申请材料清单", text(browser, R.id.text_view_title));
        assertEquals(link, loadedUrl(browser));
        click(browser, R.id.share);
        // Share starts a chooser; the send Intent it wraps sits in EXTRA_INTENT and carries the
        // title and link joined by one space.
        Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("英国硕士申请材料清单 " + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void currentAndPastActivitiesAreListedApart() throws Exception {
        SourceShareActivity share = start(SourceShareActivity.class, new Intent());
        ListView hot = (ListView) share.findViewById(R.id.hot_activity_list_view);
        ListView old = (ListView) share.findViewById(R.id.old_activity_list_view);
        waitFor(() -> hot.getAdapter() != null);
        assertEquals(2, hot.getAdapter().getCount());
        assertEquals(2, old.getAdapter().getCount());
        assertEquals(View.VISIBLE, share.findViewById(R.id.view_old_activity).getVisibility());
        // Keeps the shown adapter so the wait below can tell when the refresh has replaced it; the
        // past list still holding 2 afterwards shows the refresh adds no duplicates.
        Object shown = hot.getAdapter();
        share.onRefresh(null);
        waitFor(() -> hot.getAdapter() != shown);
        assertEquals(2, old.getAdapter().getCount());

        old.performItemClick(null, 0, 0);

        BrowserShareActivity browser = follow(share, BrowserShareActivity.class);
        assertEquals("托福模考周", text(browser, R.id.text_view_title));
        assertEquals(server.getUrl() + "/page/activity/3/", loadedUrl(browser));
    }

    @Test
    public void activitiesSeenOnceShowFromTheCacheWhenOffline() throws Exception {
        SourceShareActivity first = start(SourceShareActivity.class, new Intent());
        waitFor(() -> ((ListView) first.findViewById(R.id.hot_activity_list_view)).getAdapter() != null);
        // With the server stopped, the second screen can only fill from data the first load kept;
        // it waits for a toast as well as the list.
        server.stop();

        SourceShareActivity again = start(SourceShareActivity.class, new Intent());
        ListView hot = (ListView) again.findViewById(R.id.hot_activity_list_view);
        waitFor(() -> hot.getAdapter() != null && toast() != null);
        assertEquals(2, hot.getAdapter().getCount());
    }

    @Test
    public void webPagesLoadTheirAddress() throws Exception {
        String about = server.getUrl() + "/page/article/1/";
        BrowserActivity browser = start(BrowserActivity.class, new Intent().putExtra("access_url", about));
        assertEquals(about, shadowOf((WebView) browser.findViewById(R.id.ad_webview_id)).getLastLoadedUrl());

        KeHuBaoActivity kehubao = start(KeHuBaoActivity.class, new Intent());
        // KeHuBaoActivity is given no address extra and is expected to load its own fixed page.
        assertEquals("http://khbm.app.example/", shadowOf((WebView) kehubao.findViewById(R.id.webpage)).getLastLoadedUrl());
    }
}
