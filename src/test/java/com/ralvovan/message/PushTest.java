/*
 * Tests how the app handles push payloads. deliver hands a payload from the test server to the app
 * through PushManager. Tests then wait for the notification at id 9876, for broadcasts the app
 * sends, and for the screens started when a notice's PendingIntent is sent. running() makes the
 * ActivityManager report a chosen screen as the top of the task, so the cases with a running
 * screen differ from those with none. pushHandled waits for the receiver's threads to end, so
 * checks that nothing was posted run only after handling is over.
 */
package com.ralvovan.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.ralvovan.BrowserShareActivity;
import com.ralvovan.MainActivity;
import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.SourceShareActivity;
import com.ralvovan.base.App;
import com.ralvovan.mood.MoodDetailActivity;
import com.ralvovan.push.PushReceiver;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.userinfo.NewsComunityDetailsActivity;
import com.ralvovan.userinfo.NewsSixinDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends MessageCase {

    /**
     * Uid of the push recipient. Most tests set it by logging in. The logged-out test sets it to
     * "1" without any login.
     */
    private String me;

    private ShadowNotificationManager notices() {
        return shadowOf(App.getInstance().getSystemService(NotificationManager.class));
    }

    /** The push service hands the payload to the app, as the SDK's client does. */
    private static void deliver(String payload) {
        // deliverPayload must accept the payload. Its result is asserted so a rejected payload
        // fails the test at once.
        assertTrue(PushManager.getInstance().deliverPayload(App.getInstance(), "t1", payload));
    }

    private String push(String type, Object... data) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The extra arguments are alternating keys and values. For example, push("202",
        // "user_name", "小红", "question_id", "7") gives {user_name=小红, question_id=7}.
        for (int i = 0; i < data.length; i += 2) {
            map.put((String) data[i], data[i + 1]);
        }
        return server.messages.push(me, type, map);
    }

    /** Waits for the notice whose text is the title, and returns it. */
    private Notification noticeTitled(String title) throws Exception {
        // Successive notices in one test are read from this same id. Matching the content text
        // waits for the newly posted notice rather than an earlier one.
        waitFor(() -> notices().getNotification(9876) != null
                && title.equals(String.valueOf(shadowOf(notices().getNotification(9876)).getContentText())));
        return notices().getNotification(9876);
    }

    /** The screen is the one the system reports on top of the app's task. */
    private static <T extends Activity> T running(T screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(screen, screen.getClass());
        // getRunningTasks will now report this single task with the screen on top.
        shadowOf(screen.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        return screen;
    }

    /** Waits until the screen is started, skipping the other starts (the running screen brought to front). */
    private Intent started(Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity takes each started intent off the queue. Non-matching starts
            // are discarded, and a matching one is kept once found.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean broadcast(String action) {
        // Broadcasts are checked against every broadcast sent so far in the test, not only the
        // latest.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Another app installed beside this one, to send from as it would. */
    private static Context anotherApp() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.other";
        // The package is installed first so that createPackageContext succeeds. Broadcasts sent
        // from the returned context come from that package.
        shadowOf(App.getInstance().getPackageManager()).installPackage(app);
        return App.getInstance().createPackageContext(app.packageName, 0);
    }

    /** Waits until no thread of the push receiver is still at work. */
    private void pushHandled() throws Exception {
        // The wait ends when no thread's stack has a frame from the push package, that is, when
        // the receiver has finished its work.
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("com.ralvovan.push."))));
    }

    @Test
    public void aCommunityNoticeTellsTheHomeFeedAndItsTapOpensTheCommunity() throws Exception {
        me = login("13800000001", "小明", Accounts.STUDENT);
        // A screen of the app is reported running before the push arrives.
        running(start(MyNewsActivity.class, new Intent()));
        deliver(push("202", "user_name", "小红", "question_id", "7"));

        Notification notice = noticeTitled("小红邀请您回答问题");
        // Besides the notice, the community push sends the broadcast that lights the home feed's
        // header notice.
        assertTrue(broadcast("com.ralvovan.NEW_MSG_QUESTION"));
        notice.contentIntent.send();
        assertEquals("7", started(NewsComunityDetailsActivity.class).getStringExtra("question_id"));
    }

    @Test
    public void aMessageTappedWhileTheAppIsClosedStartsTheMainScreenThatOpensIt() throws Exception {
        me = login("13800000001", "小明", Accounts.STUDENT);
        Map<String, Object> hong = server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT);
        server.messages.send(hong, server.accounts.byId(me), "在吗");
        deliver(server.messages.lastPayload(me));

        // No screen is reported running, so the tap starts MainActivity with the START_ACTIVITY
        // action.
        noticeTitled("小红私信了您").contentIntent.send();
        Intent main = started(MainActivity.class);
        assertEquals("com.ralvovan.START_ACTIVITY", main.getAction());
        start(MainActivity.class, main);
        // Once started with that intent, MainActivity opens the conversation with the sender's
        // uid.
        assertEquals(hong.get("uid"), started(NewsSixinDetailsActivity.class).getStringExtra("uid"));
    }

    @Test
    public void commentNoticesTellTheirFeedAndOpenTheQuestionOrTheMood() throws Exception {
        me = login("13800000001", "小明", Accounts.STUDENT);
        running(start(MyNewsActivity.class, new Intent()));

        // Two pushes reuse the same notice id in turn, and each is awaited by its own title.
        deliver(push("209", "question_id", "7", "answer_id", "3"));
        noticeTitled("我的回答有了新评论").contentIntent.send();
        assertEquals("7", started(QuestionDetailActivity.class).getStringExtra("question_id"));

        deliver(push("211", "user_name", "小红", "mood_id", "5"));
        noticeTitled("小红评论了我的说说").contentIntent.send();
        assertTrue(broadcast("com.ralvovan.NEW_MSG_MOOD"));
        assertEquals("5", started(MoodDetailActivity.class).getStringExtra("mood_id"));
    }

    @Test
    public void anotherAccountsCommentOnMyMoodIsPushedAndItsNoticeOpensTheMood() throws Exception {
        me = login("13800000001", "小明", Accounts.STUDENT);
        Map<String, Object> hong = server.accounts.create("13800000002", "secret1", "小红", Accounts.STUDENT);
        running(start(MyNewsActivity.class, new Intent()));
        call(server.accounts.byId(me), "/question/api/add_mood/", "content", "考完托福了");
        // the new mood's push to the others names it
        String mood = new JSONObject(server.messages.lastPayload((String) hong.get("uid"))).getJSONObject("data").getString("mood_id");
        call(hong, "/question/api/add_mood_comment/", "mood_id", mood, "content", "恭喜");

        deliver(server.messages.lastPayload(me));
        noticeTitled("小红评论了我的说说").contentIntent.send();
        assertEquals(mood, started(MoodDetailActivity.class).getStringExtra("mood_id"));
    }

    @Test
    public void withNewsOffOnlyShareNoticesShowAndADebugOneOpensAtOnce() throws Exception {
        me = login("13800000001", "小明", Accounts.STUDENT);
        // With news switched off, the 202 push still broadcasts but posts no notice, while the
        // 1001 and 1101 pushes still do.
        UserSession.setNewsEnabled(false);
        running(start(MyNewsActivity.class, new Intent()));

        deliver(push("202", "user_name", "小红"));
        waitFor(() -> broadcast("com.ralvovan.NEW_MSG_QUESTION"));
        pushHandled();
        assertEquals(0, notices().size());

        deliver(push("1001", "title", "签证新规", "link", "http://news.example/2"));
        noticeTitled("签证新规").contentIntent.send();
        assertEquals("http://news.example/2", started(BrowserShareActivity.class).getStringExtra("access_url"));

        deliver(push("1101", "title", "留学资料"));
        noticeTitled("留学资料").contentIntent.send();
        started(SourceShareActivity.class);

        // Earlier notices are cleared so the final count concerns only the debug push. With debug
        // set to 1, that push opens the browser directly and posts no notice.
        App.getInstance().getSystemService(NotificationManager.class).cancelAll();
        deliver(push("1001", "title", "测试", "link", "http://news.example/3", "debug", "1"));
        assertEquals("http://news.example/3", started(BrowserShareActivity.class).getStringExtra("access_url"));
        pushHandled();
        assertEquals(0, notices().size());
    }

    @Test
    public void aNewMoodOnlyLightsTheMainScreensIndicator() throws Exception {
        me = login("13800000001", "小明", Accounts.STUDENT);
        MainActivity main = start(MainActivity.class, new Intent());
        View indicator = main.findViewById(R.id.iv_mood_new_indicator);
        // The indicator starts hidden. A 213 push shows it without posting any notice.
        assertEquals(View.GONE, indicator.getVisibility());

        deliver(push("213"));
        waitFor(() -> indicator.getVisibility() == View.VISIBLE);
        pushHandled();
        assertEquals(0, notices().size());
    }

    @Test
    public void aNewMoodAndADebugShareArriveWithNoScreenOpen() throws Exception {
        me = login("13800000001", "小明", Accounts.STUDENT);
        deliver(push("213"));
        // With no screen open, the same push is still sent on as the NEW_MOOD_INDICATOR broadcast.
        waitFor(() -> broadcast("com.ralvovan.NEW_MOOD_INDICATOR"));
        deliver(push("1001", "title", "测试", "link", "http://news.example/3", "debug", "1"));
        assertEquals("http://news.example/3", started(BrowserShareActivity.class).getStringExtra("access_url"));
    }

    @Test
    public void aNewResourceNoticeCarriesNothingSoItsTapOnlyBringsTheAppBack() throws Exception {
        me = login("13900000001", "王顾问", Accounts.COUNSELOR);
        MyNewsActivity screen = running(start(MyNewsActivity.class, new Intent()));
        deliver(push("666", "user_name", "小红"));

        Notification notice = noticeTitled("您有一条新资源，请及时处理");
        // The notice's intent carries no extras, so the tap only brings the running screen back
        // and sends START_ACTIVITY, which starts no further screen.
        assertNull(shadowOf(notice.contentIntent).getSavedIntent().getExtras());
        notice.contentIntent.send();
        started(MyNewsActivity.class);
        waitFor(() -> broadcast("com.ralvovan.START_ACTIVITY"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPushWhileLoggedOutIsDropped() throws Exception {
        me = "1";
        // The receiver's log length is taken before delivery. An unchanged length shows a push
        // while logged out was not recorded.
        int logged = PushReceiver.messageLog.length();
        deliver(push("202", "user_name", "小红"));
        ShadowLooper.idleMainLooper();
        pushHandled();
        assertEquals(logged, PushReceiver.messageLog.length());
        assertEquals(0, notices().size());
    }

    @Test
    public void aStartActivityBroadcastFromAnotherAppOpensNothing() throws Exception {
        me = login("13800000001", "小明", Accounts.STUDENT);
        MyNewsActivity screen = running(start(MyNewsActivity.class, new Intent()));
        // The broadcast comes from a context of another package with the same action and extras as
        // a real notice. It is recorded, but the running screen starts nothing.
        anotherApp().sendBroadcast(
                new Intent("com.ralvovan.START_ACTIVITY").putExtra("type", "202").putExtra("question_id", "7"));

        assertTrue(broadcast("com.ralvovan.START_ACTIVITY"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
