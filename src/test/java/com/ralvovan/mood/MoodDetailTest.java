/*
 * Exercises MoodDetailActivity on mood 2 from the server's seed data. The tests cover showing the
 * mood, commenting through the popup, liking and unliking, and opening the author's page. They
 * also check the same like and author link from a row of the main screen's third tab. Tests switch
 * accounts by calling login mid-test, so a screen already open acts as whichever account logged in
 * last. Server calls finish off the test thread, so results are awaited through the text of the
 * views.
 */
package com.ralvovan.mood;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.userinfo.StudentInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoodDetailTest extends MoodCase {

    /** The seed mood 2 of 小鹿, opened the way MoodDetailActivity.start does. */
    private MoodDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(App.getInstance(), MoodDetailActivity.class).putExtra("mood_id", "2");
        MoodDetailActivity detail = start(MoodDetailActivity.class, intent);
        // Waiting on the mood's text means the detail load has finished before callers read any
        // other field.
        waitFor(() -> "准备文书中，求推荐靠谱的顾问".equals(text(detail, R.id.content)));
        return detail;
    }

    private void comment(MoodDetailActivity detail, String content) {
        ((EditText) popup(R.id.et_comment)).setText(content);
        popup(R.id.btn_send).performClick();
    }

    @Test
    public void detailShowsTheMoodTakesACommentAndALike() throws Exception {
        login("13800000001", "小明");
        MoodDetailActivity detail = openDetail();
        assertEquals("小鹿", text(detail, R.id.name));
        // With no comments or likes, the counters show their labels instead of a zero.
        assertEquals("评论", text(detail, R.id.tv_comment_count));
        assertEquals("赞同", text(detail, R.id.tv_agreecount));

        detail.findViewById(R.id.tv_comment_count).performClick();
        comment(detail, "推荐陈老师");
        ListView list = detail.findViewById(R.id.content_view);
        waitFor(() -> "1".equals(text(detail, R.id.tv_comment_count)));
        // Comments start at list position 1. The first comment is read at 1 here and the second at
        // 2 below, in the form "name: text".
        assertEquals("小明: 推荐陈老师", rowText(list, 1, R.id.tv_comment));

        detail.findViewById(R.id.tv_agreecount).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_agreecount)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeTogglesOncePerUserAndACommentClickRepliesToItsAuthor() throws Exception {
        MoodDetailActivity detail = openDetail();
        // Liking while logged out sends the user to UserLoginActivity instead.
        detail.findViewById(R.id.tv_agreecount).performClick();
        follow(detail, UserLoginActivity.class);

        login("13800000001", "小明");
        detail.findViewById(R.id.tv_agreecount).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_agreecount)));
        // A second click by the same account removes the like, and the counter falls back to its
        // label.
        detail.findViewById(R.id.tv_agreecount).performClick();
        waitFor(() -> "赞同".equals(text(detail, R.id.tv_agreecount)));
        assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.tv_comment_count).performClick();
        comment(detail, "");
        // An empty comment is refused with a toast, and the count stays unchanged until the next
        // comment.
        assertEquals("不能发表空评论", ShadowToast.getTextOfLatestToast());
        comment(detail, "哪家机构？");
        ListView list = detail.findViewById(R.id.content_view);
        waitFor(() -> "1".equals(text(detail, R.id.tv_comment_count)));

        login("13800000002", "小红");
        // As a different account, clicking the first comment row aims the reply at its author,
        // which the popup shows as its hint.
        list.performItemClick(null, 1, 1);
        assertEquals("回复小明:", ((EditText) popup(R.id.et_comment)).getHint().toString());
        comment(detail, "我也想知道");
        waitFor(() -> "2".equals(text(detail, R.id.tv_comment_count)));
        // A reply row reads "replier 回复 author: text".
        assertEquals("小红 回复 小明: 我也想知道", rowText(list, 2, R.id.tv_comment));
    }

    @Test
    public void listRowLikesTheMoodAndItsAuthorOpensTheUsersPage() throws Exception {
        login("13800000001", "小明");
        Map<String, Object> author = server.accounts.find("13900000501");
        MainActivity main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        // radio_btn_3 selects the mood tab. shown picks the visible content_view, because other
        // tabs keep theirs.
        main.findViewById(R.id.radio_btn_3).performClick();
        waitFor(() -> shown(main, R.id.content_view) != null && ((ListView) shown(main, R.id.content_view)).getAdapter() != null);
        ListView moods = shown(main, R.id.content_view);
        // getView builds a fresh row each time, so the row is rebuilt to read the updated count
        // after the click.
        moods.getAdapter().getView(0, null, moods).findViewById(R.id.tv_agreecount).performClick();
        waitFor(() -> "1".equals(rowText(moods, 0, R.id.tv_agreecount)));
        moods.getAdapter().getView(0, null, moods).findViewById(R.id.logo).performClick();
        assertEquals(author.get("uid"), follow(main, StudentInfoActivity.class).getIntent().getStringExtra("id"));

        MoodDetailActivity detail = openDetail();
        // The like made from the list row shows on the detail screen, because both read the same
        // mood.
        assertEquals("1", text(detail, R.id.tv_agreecount));
        detail.findViewById(R.id.logo).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(StudentInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(author.get("uid"), page.getStringExtra("id"));
    }
}
