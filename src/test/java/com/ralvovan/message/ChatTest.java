/*
 * Tests the private-message screens: the conversation list (NewsSixinDetailsActivity) and the chat
 * it opens (NewsSixinChatActivity). Each test logs in one account as me, creates a second account
 * as hong, and puts messages between them on the server. It then opens the chat through the first
 * row of the conversation list. Rows are read by view id: text_to_me for the partner's messages
 * and text_to_other for the user's own. Pulls on the refresh layout and push payloads handed to
 * PushManager stand for the user's gestures and for new messages arriving.
 */
package com.ralvovan.message;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.igexin.sdk.PushManager;
import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.server.Accounts;
import com.ralvovan.userinfo.NewsSixinChatActivity;
import com.ralvovan.userinfo.NewsSixinDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends MessageCase {

    /**
     * The logged-in user's uid. server.accounts.byId turns it back into the account map when
     * sending.
     */
    private String me;
    /**
     * The partner's account map. Its "uid" entry names the other side of the stored talk.
     */
    private Map<String, Object> hong;

    private void loginAndMeetHong() {
        me = login("13800000001", "小明", Accounts.STUDENT);
        hong = server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT);
    }

    private NewsSixinChatActivity openChat() throws Exception {
        NewsSixinDetailsActivity dialogs = start(NewsSixinDetailsActivity.class, new Intent());
        ListView list = dialogs.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        // A click on position 0 opens the first conversation. Every test that uses this has
        // exactly one partner.
        list.performItemClick(null, 0, 0);
        return follow(NewsSixinChatActivity.class);
    }

    /** Hong has sent twelve messages; the chat opens with the latest ten. */
    private NewsSixinChatActivity openChatOfTwelve() throws Exception {
        loginAndMeetHong();
        for (int i = 1; i <= 12; i++) {
            // Messages are numbered 第1条 to 第12条 in sending order, so the opening page of ten runs
            // from 第3条 to 第12条.
            server.messages.send(hong, server.accounts.byId(me), "第" + i + "条");
        }
        NewsSixinChatActivity chat = openChat();
        // The adapter is set only once the chat's first load has answered.
        waitFor(() -> talk(chat).getAdapter() != null);
        return chat;
    }

    private static ListView talk(NewsSixinChatActivity chat) {
        return chat.findViewById(R.id.news_fensi_chat_view);
    }

    @Test
    public void conversationsOpenTheChatWithBothSides() throws Exception {
        loginAndMeetHong();
        server.messages.send(hong, server.accounts.byId(me), "你好，我是小红");
        server.messages.send(server.accounts.byId(me), hong, "你好");

        NewsSixinDetailsActivity dialogs = start(NewsSixinDetailsActivity.class, new Intent());
        ListView list = dialogs.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        // The conversation row shows the partner's name and the latest message, which here is the
        // user's own reply.
        assertEquals("小红", rowText(list, 0, R.id.sixin_name));
        assertEquals("你好", rowText(list, 0, R.id.sixin_content));

        list.performItemClick(null, 0, 0);
        NewsSixinChatActivity chat = follow(NewsSixinChatActivity.class);
        ListView messages = talk(chat);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        assertEquals("你好，我是小红", rowText(messages, 0, R.id.text_to_me));
        assertEquals("你好", rowText(messages, 1, R.id.text_to_other));
    }

    @Test
    public void sendIsOffForEmptyTextAndStoresTheMessage() throws Exception {
        loginAndMeetHong();
        server.messages.send(hong, server.accounts.byId(me), "在吗");
        NewsSixinChatActivity chat = openChat();
        waitFor(() -> talk(chat).getAdapter() != null);
        EditText input = chat.findViewById(R.id.chat_input);
        Button send = chat.findViewById(R.id.btn_send);
        // Send stays disabled for empty or whitespace-only input.
        assertFalse(send.isEnabled());
        input.setText("   ");
        assertFalse(send.isEnabled());
        // Surrounding spaces are trimmed: the message shown and stored is "在的".
        input.setText(" 在的 ");
        assertTrue(send.isEnabled());

        // Sending replaces the list's adapter, so the old one is kept to wait until a new one is
        // set.
        android.widget.ListAdapter shown = talk(chat).getAdapter();
        send.performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()) && talk(chat).getAdapter() != shown);
        // The user's message follows the partner's earlier one, at row 1.
        assertEquals("在的", rowText(talk(chat), 1, R.id.text_to_other));
        List<Map<String, Object>> stored = server.messages.talk(me, (String) hong.get("uid"));
        assertEquals("在的", stored.get(1).get("message"));
        // The stored message is recorded as sent by the logged-in user.
        assertEquals(me, stored.get(1).get("from"));
        // After a successful send the input is cleared, which disables send again.
        assertEquals("", input.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void pullingDownLoadsEarlierMessagesUntilNoneAreLeft() throws Exception {
        NewsSixinChatActivity chat = openChatOfTwelve();
        ListView messages = talk(chat);
        assertEquals(10, messages.getAdapter().getCount());
        assertEquals("第3条", rowText(messages, 0, R.id.text_to_me));

        pullDown(chat.findViewById(R.id.refresh_view));
        // The pull loads the two older messages, so row 0 becomes 第1条 and row 11 stays 第12条.
        waitFor(() -> messages.getAdapter().getCount() == 12);
        assertEquals("第1条", rowText(messages, 0, R.id.text_to_me));
        assertEquals("第12条", rowText(messages, 11, R.id.text_to_me));

        pullDown(chat.findViewById(R.id.refresh_view));
        // A second pull finds nothing earlier. The no_more toast shows and the twelve rows stay.
        waitFor(() -> chat.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, messages.getAdapter().getCount());
    }

    @Test
    public void aNewMessageFromThePartnerReloadsTheOpenChat() throws Exception {
        loginAndMeetHong();
        server.messages.send(hong, server.accounts.byId(me), "在吗");
        NewsSixinChatActivity chat = openChat();
        ListView messages = talk(chat);
        waitFor(() -> messages.getAdapter() != null);

        server.messages.send(hong, server.accounts.byId(me), "明天见");
        // The payload goes through the push path, and the open chat reloads with the new message.
        PushManager.getInstance().deliverPayload(App.getInstance(), "t1", server.messages.lastPayload(me));
        waitFor(() -> messages.getAdapter().getCount() == 2);
        assertEquals("明天见", rowText(messages, 1, R.id.text_to_me));
        // No system notification is posted for a message to the chat already open.
        assertEquals(0, shadowOf(App.getInstance().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void aNewMessageAfterLoadingEarlierOnesShowsTheLatestPageOnce() throws Exception {
        NewsSixinChatActivity chat = openChatOfTwelve();
        ListView messages = talk(chat);
        pullDown(chat.findViewById(R.id.refresh_view));
        waitFor(() -> messages.getAdapter().getCount() == 12);

        server.messages.send(hong, server.accounts.byId(me), "明天见");
        PushManager.getInstance().deliverPayload(App.getInstance(), "t2", server.messages.lastPayload(me));
        waitFor(() -> "明天见".equals(rowText(messages, messages.getAdapter().getCount() - 1, R.id.text_to_me)));
        // After earlier messages were loaded, a new message resets the list to the latest ten: 第4条
        // to 第12条 plus 明天见.
        assertEquals(10, messages.getAdapter().getCount());
        assertEquals("第4条", rowText(messages, 0, R.id.text_to_me));
    }

    /** The user's finger pulls the top of the chat down and lets go. */
    private static void pullDown(View layout) {
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 10, moves to 60 and then to 400, and lifts there. That is a
        // 390 pixel pull from near the top, all sent with one timestamp.
        float[] ys = {10, 60, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(event);
            // Each event goes back to the pool once dispatched, because dispatchTouchEvent returns
            // before the next event is built.
            event.recycle();
        }
    }
}
