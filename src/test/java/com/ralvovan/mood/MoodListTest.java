/*
 * Covers the mood list in the main screen's third tab: its rows, the new-mood indicator, and the
 * reload when the tab is clicked again. It also covers paging on pull-up and the header announcing
 * new community notices. openMoodTab starts MainActivity, selects the tab and waits until the
 * visible list has an adapter, which every test needs before reading rows. The counts below build
 * on the server's seed data of two moods.
 */
package com.ralvovan.mood;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.fragment.FragmentItem3;
import com.ralvovan.userinfo.NewsComunityDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class MoodListTest extends MoodCase {

    private MainActivity openMoodTab() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        main.findViewById(R.id.radio_btn_3).performClick();
        waitFor(() -> shown(main, R.id.content_view) != null && ((ListView) shown(main, R.id.content_view)).getAdapter() != null);
        return main;
    }

    @Test
    public void thirdTabListsMoodsAndTheNewMoodIndicatorLeadsToTheReloadedList() throws Exception {
        MainActivity main = openMoodTab();
        ListView list = shown(main, R.id.content_view);
        // Two seed moods, newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("准备文书中，求推荐靠谱的顾问", rowText(list, 0, R.id.content));
        assertEquals("小鹿", rowText(list, 0, R.id.name));

        // A mood added on the server shows only after a reload. The broadcast lights the
        // indicator, and clicking the tab again reloads.
        server.moods.add(server.accounts.find("13900000501"), "拿到了爱丁堡的offer！");
        main.sendBroadcast(new Intent("com.ralvovan.NEW_MOOD_INDICATOR"));
        waitFor(() -> main.findViewById(R.id.iv_mood_new_indicator).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.radio_btn_3).performClick();
        // The indicator hides at once on the click, before the reload finishes.
        assertEquals(View.GONE, main.findViewById(R.id.iv_mood_new_indicator).getVisibility());
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("拿到了爱丁堡的offer！", rowText(list, 0, R.id.content));

        list.getAdapter().getView(0, null, list).performClick();
        MoodDetailActivity detail = follow(main, MoodDetailActivity.class);
        waitFor(() -> "拿到了爱丁堡的offer！".equals(text(detail, R.id.content)));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilNoMore() throws Exception {
        // Ten added moods plus the two seeds make twelve, of which the first page shows ten.
        for (int i = 1; i <= 10; i++) {
            server.moods.add(server.accounts.find("13900000501"), "第" + i + "条说说");
        }
        MainActivity main = openMoodTab();
        ListView list = shown(main, R.id.content_view);
        assertEquals(10, list.getAdapter().getCount());
        FragmentItem3 tab = (FragmentItem3) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The pull-up is triggered by calling onLoadMore directly with the tab's refresh layout.
        tab.onLoadMore(tab.refreshLayout);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Row 11 is the last of the twelve, which is the older seed mood.
        assertEquals("今天终于考完雅思了，7.5分！", rowText(list, 11, R.id.content));
        // A third page is empty, so a toast shows and the count stays at twelve.
        tab.onLoadMore(tab.refreshLayout);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void newCommunityNoticeShowsTheHeaderThatOpensTheNotices() throws Exception {
        Map<String, Object> me = login("13800000001", "小明");
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("user_info", server.accounts.find("13900000501"));
        Map<String, Object> mood = new HashMap<String, Object>();
        mood.put("content", "今天也要加油");
        fields.put("mood_info", mood);
        // A stored notice of type 211, with the poster's info and the mood's content, gives the
        // notices screen its one row.
        server.messages.addNotice((String) me.get("uid"), "211", fields);
        MainActivity main = openMoodTab();

        // NEW_MSG_MOOD makes the tab show the header. Clicking it hides the header and opens
        // NewsComunityDetailsActivity.
        main.sendBroadcast(new Intent("com.ralvovan.NEW_MSG_MOOD"));
        waitFor(() -> shown(main, R.id.tv_new_msg) != null);
        shown(main, R.id.tv_new_msg).performClick();
        assertEquals(null, shown(main, R.id.tv_new_msg));
        NewsComunityDetailsActivity notices = follow(main, NewsComunityDetailsActivity.class);
        ListView list = notices.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("今天也要加油", rowText(list, 0, R.id.tv_mood));
    }
}
