/*
 * Checks the me tab of MainActivity, the fourth radio button, and the screens its rows start.
 * meTab opens the tab, and opens clicks a row and returns the class of the next started activity.
 * getNextStartedActivity removes that intent from the queue, so each row is checked on its own.
 * Logged-in tests set up the server's account map or server data before opening the tab, so the
 * tab must read them from the server. When logged out, every row except settings starts the login.
 * A token the server does not know also leads to the login, with an expired-login toast.
 */
package com.ralvovan.account;

import android.app.Activity;
import android.view.View;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.setting.SettingActivity;
import com.ralvovan.storage.UserSession;
import com.ralvovan.userinfo.MyAnswerActivity;
import com.ralvovan.userinfo.MyCommentActivity;
import com.ralvovan.userinfo.MyFollowActivity;
import com.ralvovan.userinfo.MyMoodActivity;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.userinfo.MyRequestActivity;
import com.ralvovan.userinfo.NewsFensiDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AccountCase {

    private MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.radio_btn_4);
        // Idling the main looper runs the posted work of the tab switch before callers read the
        // tab's views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String opens(Activity main, int row) {
        click(main, row);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheServersProfileAndEachRowOpensItsScreen() throws Exception {
        Map<String, Object> user = login("13800000001", "小明", Accounts.STUDENT);
        // The name and signature are changed on the server's account map after login, so the tab
        // shows the server's copy.
        user.put("user_name", "小明同学");
        user.put("signature", "天天向上");
        MainActivity main = meTab();

        waitFor(() -> "小明同学".equals(text(main, R.id.text_view_name)));
        assertEquals("天天向上", text(main, R.id.text_view_signature));
        assertEquals(MyMoodActivity.class.getName(), opens(main, R.id.menu_my_mood));
        assertEquals(MyRequestActivity.class.getName(), opens(main, R.id.menu_my_question));
        assertEquals(MyAnswerActivity.class.getName(), opens(main, R.id.menu_my_answer));
        assertEquals(MyCommentActivity.class.getName(), opens(main, R.id.menu_my_comment));
        assertEquals(MyFollowActivity.class.getName(), opens(main, R.id.menu_my_follow));
        assertEquals(NewsFensiDetailsActivity.class.getName(), opens(main, R.id.fans));
        assertEquals(MyNewsActivity.class.getName(), opens(main, R.id.menu_msg));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.menu_setting));
    }

    @Test
    public void notLoggedInTheRowsAskForTheLoginButSettingsOpen() throws Exception {
        MainActivity main = meTab();

        assertEquals(main.getString(R.string.no_login), text(main, R.id.text_view_name));
        for (int row : new int[] {R.id.menu_my_mood, R.id.menu_my_question, R.id.menu_my_answer, R.id.menu_my_comment,
                R.id.menu_my_follow, R.id.fans, R.id.menu_msg, R.id.image_view_user_head}) {
            assertEquals(UserLoginActivity.class.getName(), opens(main, row));
        }
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.menu_setting));
    }

    @Test
    public void aTokenTheServerForgotSendsToTheLogin() throws Exception {
        // A copy of the server account is saved locally with a token the server never issued, so
        // the session looks logged in until the server is asked.
        HashMap account = new HashMap(server.accounts.create("13800000001", "secret1", "小明", Accounts.STUDENT));
        HashMap loginData = new HashMap();
        loginData.put("token", "a-token-the-server-forgot");
        UserSession.saveAccount(account, null);
        UserSession.saveLoginData(loginData);
        MainActivity main = meTab();

        follow(main, UserLoginActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myFollowsListTheFollowedQuestionsTopicsAndPeopleByTab() throws Exception {
        Map<String, Object> ming = login("13800000001", "小明", Accounts.STUDENT);
        Map<String, Object> hong = server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT);
        // Makes one follow for each tab of MyFollowActivity, all through the server API before the
        // tab opens: a question, a topic and a person.
        call(ming, "/question/api/focus/", "question_id", questionId("托福"));
        call(ming, "/topic/api/focus_topic/", "topic_id", "出国考试");
        call(ming, "/follow/api/follow_people/", "uid", (String) hong.get("uid"));
        MainActivity main = meTab();
        MyFollowActivity follows = follow(main, MyFollowActivity.class, R.id.menu_my_follow);
        View tabs = follows.findViewById(R.id.frame_container);

        waitFor(() -> texts(tabs).contains("托福和雅思应该选哪个考？"));
        // Each tab button changes what frame_container holds, so the same view is searched again
        // after each click.
        click(follows, R.id.rb_second);
        waitFor(() -> texts(tabs).contains("出国考试"));
        click(follows, R.id.rb_third);
        waitFor(() -> texts(tabs).contains("小红"));
    }

    @Test
    public void myAnswersAndCommentsListWhatTheUserWrote() throws Exception {
        // The account is created, not logged in, so the calls below run as this account, and only
        // login(ming) puts it into the session.
        Map<String, Object> ming = server.accounts.create("13800000001", "secret1", "小明", Accounts.STUDENT);
        call(ming, "/question/api/save_answer/", "question_id", questionId("托福"), "answer_content", "看目标学校的要求");
        // The answer_info of the first answer listed for the advisor account gives the answer_id
        // that the comment call below needs.
        Map<?, ?> answer = (Map<?, ?>) server.questions.answersBy(
                (String) server.accounts.find("question.advisor@app.example").get("uid"), null).get(0).get("answer_info");
        call(ming, "/question/api/add_comment/", "answer_id", (String) answer.get("answer_id"), "content", "很有用，谢谢");
        login(ming);
        MainActivity main = meTab();

        MyAnswerActivity answers = follow(main, MyAnswerActivity.class, R.id.menu_my_answer);
        assertEquals("共回答了1个问题", text(answers, R.id.answer_count_text_view));
        waitFor(() -> texts(answers.findViewById(R.id.content_view)).contains("托福和雅思应该选哪个考？|"));
        assertTrue(texts(answers.findViewById(R.id.content_view)).contains("看目标学校的要求|"));
        MyCommentActivity comments = follow(main, MyCommentActivity.class, R.id.menu_my_comment);
        waitFor(() -> texts(comments.findViewById(R.id.content_view)).contains("很有用，谢谢"));
    }

    private String questionId(String keyword) {
        // Returns the id of the first question the server's search finds for the keyword. get(0)
        // throws if nothing matches.
        return (String) server.questions.questionRows(null, null, keyword, null).get(0).get("question_id");
    }

    /**
     * Clicks the row, then hands off to the inherited follow to get the screen that the click
     * started.
     */
    private <T extends Activity> T follow(Activity main, Class<T> screen, int row) throws Exception {
        click(main, row);
        return follow(main, screen);
    }
}
