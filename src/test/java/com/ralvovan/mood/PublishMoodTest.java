/*
 * Publishes moods through the main screen's publish popup and checks the rules the publish screen
 * applies before sending. openPublish presses the publish button and picks the mood item. It
 * checks that the screen was started for a result with request code 2. The first test later hands
 * that screen's result back to main, after which the list reloads. The second test walks the
 * refusals in order: an empty box, no login, text under five characters, and a token the server
 * does not know.
 */
package com.ralvovan.mood;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.UserPublishMoodActivity;
import com.ralvovan.base.App;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.login.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishMoodTest extends MoodCase {

    /** The main screen's publish button, then the popup's mood item. */
    private UserPublishMoodActivity openPublish(MainActivity main) throws Exception {
        shown(main, R.id.iv_publish).performClick();
        popup(R.id.view_item_2).performClick();
        // peekNextStartedActivityForResult does not consume the start, so follow still finds it
        // next.
        assertEquals(2, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        return follow(main, UserPublishMoodActivity.class);
    }

    private void submit(Activity publish, String content) {
        ((android.widget.TextView) publish.findViewById(R.id.input_request_content)).setText(content);
        publish.findViewById(R.id.text_view_submit).performClick();
    }

    @Test
    public void publishedMoodOpensItsDetailAndHeadsTheList() throws Exception {
        login("13800000001", "小明");
        MainActivity main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        main.findViewById(R.id.radio_btn_3).performClick();
        waitFor(() -> shown(main, R.id.content_view) != null && ((ListView) shown(main, R.id.content_view)).getAdapter() != null);
        ListView list = shown(main, R.id.content_view);
        UserPublishMoodActivity publish = openPublish(main);

        submit(publish, "终于收到了梦校的录取！");
        // On success the publish screen finishes and starts the new mood's detail.
        waitFor(() -> publish.isFinishing());
        MoodDetailActivity detail = follow(publish, MoodDetailActivity.class);
        waitFor(() -> "终于收到了梦校的录取！".equals(text(detail, R.id.content)));
        assertEquals("小明", text(detail, R.id.name));

        // Robolectric does not pass results between activities, so the publish screen's result
        // code is handed to main by hand.
        shadowOf(main).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), null);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("终于收到了梦校的录取！", rowText(list, 0, R.id.content));
        assertEquals("小明", rowText(list, 0, R.id.name));
    }

    @Test
    public void submitNeedsTextFiveCharactersALoginAndALiveSession() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        UserPublishMoodActivity publish = openPublish(main);
        // Submit stays disabled while the box is empty, and one character is enough to enable it.
        assertFalse(publish.findViewById(R.id.text_view_submit).isEnabled());
        ((android.widget.TextView) publish.findViewById(R.id.input_request_content)).setText("想");
        assertTrue(publish.findViewById(R.id.text_view_submit).isEnabled());

        // Without a login, submitting sends the user to log in.
        submit(publish, "雅思七分了");
        follow(publish, UserLoginActivity.class);

        login("13800000001", "小明");
        // "出分了！" is four characters, under five, so a dialog shows and nothing is started.
        submit(publish, "出分了！");
        assertEquals("说说不少于5个字", dialog());
        assertNull(shadowOf(publish).getNextStartedActivity());

        // A token the server never issued makes the request fail as an expired session, with a
        // toast and the login screen.
        ApiClient.setToken("a-token-the-server-forgot");
        submit(publish, "雅思七分了");
        waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        follow(publish, UserLoginActivity.class);
        // Back asks for confirmation, and the screen does not finish while the dialog is showing.
        publish.findViewById(R.id.view_back).performClick();
        assertEquals("确定放弃发表吗?", dialog());
        assertFalse(publish.isFinishing());
    }
}
