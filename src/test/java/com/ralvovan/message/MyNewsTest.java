/*
 * Tests the My news screen and the detail screens its header opens: fans, community notices,
 * counsellor tasks and orders, plus pushed news items. The fake server is seeded first, then each
 * screen is started or followed from the intent that the previous screen started. The list's row 0
 * is a header that holds the entries for the other screens, and rows after it are news items. The
 * helpers fields, user and question build the nested maps that the server stores as notice
 * payloads.
 */
package com.ralvovan.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.server.Accounts;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.userinfo.NewsComunityDetailsActivity;
import com.ralvovan.userinfo.NewsFensiDetailsActivity;
import com.ralvovan.userinfo.NewsOrderDetailsActivity;
import com.ralvovan.userinfo.NewsTaskDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyNewsTest extends MessageCase {

    /**
     * Builds a news payload with a title and the link that a tap opens.
     */
    private static Map<String, Object> news(String title, String link) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("title", title);
        data.put("link", link);
        return data;
    }

    @Test
    public void newsListOpensAndDeletesPushedNews() throws Exception {
        String me = login("13800000001", "小明", Accounts.STUDENT);
        server.messages.addFan(me, server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT));
        server.messages.push(me, "1001", news("留学早知道", "http://news.example/1"));
        server.messages.push(me, "1001", news("签证新规", "http://news.example/2"));

        MyNewsActivity screen = start(MyNewsActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.content_view);
        // Three rows are the header plus two news items. Newest comes first, so row 1 holds the
        // second news pushed.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("签证新规", rowText(list, 1, R.id.tv_title));

        // A long click on row 1 opens a dialog. Its first content child is clicked, and the wait
        // below checks that this removes the item from the server.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ViewGroup content = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        // The news is gone from the server's payload for this user, not just from the list.
        waitFor(() -> !server.messages.lastPayload(me).contains("签证新规"));
        assertEquals(2, list.getAdapter().getCount());

        // After the deletion, row 1 holds the first news, so its link is passed to the browser as
        // access_url.
        list.performItemClick(null, 1, 0);
        Intent browser = follow(BrowserShareActivity.class).getIntent();
        assertEquals("http://news.example/1", browser.getStringExtra("access_url"));
    }

    @Test
    public void readingFansMarksThemReadAndTheBadgeFollows() throws Exception {
        String me = login("13800000001", "小明", Accounts.STUDENT);
        server.messages.addFan(me, server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT));
        MainActivity main = start(MainActivity.class, new Intent());
        TextView badge = main.findViewById(R.id.tv_msg_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // One fan was added, so the badge shows 1.
        assertEquals("1", badge.getText().toString());

        ((ViewGroup) badge.getParent()).findViewById(R.id.btn_message).performClick();
        MyNewsActivity news = follow(MyNewsActivity.class);
        ListView list = news.findViewById(R.id.content_view);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_fans_dot).getVisibility());
        // The task entry stays hidden for a student account. Only a counsellor sees it.
        assertEquals(View.GONE, header.findViewById(R.id.news_task).getVisibility());
        header.findViewById(R.id.news_fensi).performClick();
        NewsFensiDetailsActivity fans = follow(NewsFensiDetailsActivity.class);
        // Opening the fans list marks the fans as read, and the main screen's badge then hides.
        waitFor(() -> badge.getVisibility() == View.GONE);
        ListView fanList = fans.findViewById(R.id.content_view);
        waitFor(() -> fanList.getAdapter() != null);
        assertEquals("小红", rowText(fanList, 0, R.id.choose_teacher_name));
    }

    @Test
    public void communityListsTheNoticesItKnows() throws Exception {
        String me = login("13800000001", "小明", Accounts.STUDENT);
        // Three notices of different types are added, but only two are expected in the list below.
        server.messages.addNotice(me, "202", fields("user_info", user("2", "小红"), "question_info", question("7", "美国读研要准备什么？")));
        server.messages.addNotice(me, "211", fields("user_info", user("2", "小红"), "mood_info", fields("id", "5", "content", "今天拿到offer")));
        server.messages.addNotice(me, "999", fields("user_info", user("2", "小红")));

        ListView list = openRow(R.id.news_comunity, NewsComunityDetailsActivity.class).findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        // The notice of type 999 is left out of the list, and the rest show newest first, so the
        // 211 notice is row 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("我的说说有了新评论", rowText(list, 0, R.id.tip_text_view));
        assertEquals("今天拿到offer", rowText(list, 0, R.id.tv_mood));
        assertEquals("小红邀请您回答问题", rowText(list, 1, R.id.tip_text_view));
        assertEquals("美国读研要准备什么？", rowText(list, 1, R.id.question_text_view));
    }

    @Test
    public void counsellorSeesPotentialClientsAndDialsThem() throws Exception {
        String me = login("13900000001", "王顾问", Accounts.COUNSELOR);
        // The potential client is stored with the message that the task row shows.
        server.messages.addPotential(me, server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT), "小红预约了您的咨询服务");

        NewsTaskDetailsActivity tasks = openRow(R.id.news_task, NewsTaskDetailsActivity.class);
        ListView list = tasks.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小红预约了您的咨询服务", ((TextView) row.findViewById(R.id.text_view_1)).getText().toString());
        assertEquals("小红", ((TextView) row.findViewById(R.id.text_view_3)).getText().toString());
        row.findViewById(R.id.text_view_4).performClick();
        Intent dial = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping text_view_4 starts a dial intent with the student's account number, not a direct
        // call.
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void ordersListTheSubscriptionNotices() throws Exception {
        String me = login("13800000001", "小明", Accounts.STUDENT);
        NewsOrderDetailsActivity empty = start(NewsOrderDetailsActivity.class, new Intent());
        // With no subscriptions, the screen shows the no_data view.
        waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        server.messages.subscribe(me, "您已预约顾问王顾问，顾问将尽快与您联系");
        // A new screen is started after subscribing, because the first one loaded before the
        // notice existed.
        ListView list = start(NewsOrderDetailsActivity.class, new Intent()).findViewById(R.id.news_order_view);
        waitFor(() -> list.getAdapter() != null);
        // The item is a string that begins with the notice text followed by a newline, so more
        // text follows it.
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("您已预约顾问王顾问，顾问将尽快与您联系\n"));
    }

    /** Opens My news and taps the header row that opens the screen. */
    private <T extends Activity> T openRow(int row, Class<T> screen) {
        // The header view is built straight from the adapter, so the tap needs no layout or
        // scrolling.
        ListView list = start(MyNewsActivity.class, new Intent()).findViewById(R.id.content_view);
        list.getAdapter().getView(0, null, list).findViewById(row).performClick();
        return follow(screen);
    }

    /**
     * Reads the arguments as key and value pairs. An odd count throws on the last key, and a key
     * that is not a String throws a cast error.
     */
    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> user(String uid, String name) {
        return fields("uid", uid, "user_name", name);
    }

    private static Map<String, Object> question(String id, String title) {
        return fields("question_id", id, "question_content", title);
    }
}
