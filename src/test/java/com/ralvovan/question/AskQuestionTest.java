/*
 * Drives the question-asking screens end to end under Robolectric by clicking views, following
 * each screen a click starts and handing each finished screen's result back to its starter with
 * returnResult. Asynchronous loads are awaited with waitFor on view state. Each test then checks
 * both what the screens show and the question rows the server object holds. The tests cover asking
 * an advisor, searching for and creating topics, the length and role checks before asking, an
 * expired token on publish, and hot topics shown when the host points at a closed port. Each test
 * starts logged out through the inherited logOut.
 */
package com.ralvovan.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.ChooseTagActivity;
import com.ralvovan.CreateTopicActivity;
import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.UserRequestActivity;
import com.ralvovan.counselor.ChooseTeacherActivity;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.userinfo.MyRequestActivity;
import com.ralvovan.view.TagGroupCreate;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits the login, start, follow and read helpers from QuestionCase, so each test reads as a
 * sequence of user actions.
 */
public class AskQuestionTest extends QuestionCase {

    @Test
    public void askAnAdvisorWithAHotTopicPublishesTheQuestion() throws Exception {
        // Only a student may ask; the last test here shows that an advisor is turned away.
        login(STUDENT);
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // the tab bar's publish button (the home tab has a button of the same id)
        ((View) main.findViewById(R.id.iv_mood_new_indicator).getParent()).findViewById(R.id.iv_publish).performClick();
        // view_item_1 is looked up in the popup window shown last, so this relies on the publish
        // click having opened that popup.
        popup(R.id.view_item_1).performClick();
        // follow fails the test unless the main screen's last started intent names
        // UserRequestActivity, and then it starts that screen with the same intent.
        UserRequestActivity ask = follow(main, UserRequestActivity.class);
        ((EditText) ask.findViewById(R.id.input_request_content)).setText("英国硕士一年制值得读吗？");
        // Picking an advisor is a detour: the ask screen starts ChooseTeacherActivity and later
        // reads its result.
        ask.findViewById(R.id.btn_request_for_teacher).performClick();
        ChooseTeacherActivity teachers = follow(ask, ChooseTeacherActivity.class);
        ListView advisors = teachers.findViewById(R.id.content_view);
        // The advisor list is filled asynchronously, and its adapter stays null until the first
        // reply arrives.
        waitFor(() -> advisors.getAdapter() != null);
        for (int i = 0; i < advisors.getAdapter().getCount(); i++) {
            if ("王老师".equals(((UserInfo) advisors.getAdapter().getItem(i)).getDisplayName())) {
                // The item click passes a null view, so this works only while the picker's
                // listener uses the position.
                advisors.performItemClick(null, i, i);
            }
        }
        // Robolectric does not carry results between activities by itself, so the picker's result
        // code and intent are handed to the ask screen's onActivityResult.
        returnResult(teachers, ask);
        // The title switches to address the chosen advisor only if the returned result was read.
        assertEquals("向王老师提问", text(ask, R.id.text_view_title));

        // Submitting does not publish yet; it starts the tag picker with the text.
        ask.findViewById(R.id.text_view_submit).performClick();
        ChooseTagActivity tags = follow(ask, ChooseTagActivity.class);
        TagGroupCreate group = tags.findViewById(R.id.tags);
        // Tag chips are added once the hot topics load, so the group starts with no children.
        waitFor(() -> group.getChildCount() > 0);
        tag(group, "英国留学").performClick();
        tags.findViewById(R.id.text_view_submit).performClick();
        // Publishing is asynchronous, and the tag screen finishes only after the request
        // completes.
        waitFor(tags::isFinishing);
        // The ask screen finishes only after it receives the tag screen's result, which the next
        // line checks.
        returnResult(tags, ask);

        assertTrue(ask.isFinishing());
        // row reads the server's stored question, so this checks that the chosen topic reached the
        // server and not only the screen.
        assertEquals("英国留学", row("英国硕士一年制值得读吗？").get("topic_title"));
        // Freshly started main and my-request screens must both list the new question as their
        // first item.
        for (Activity screen : new Activity[] {start(MainActivity.class, intent(MainActivity.class)),
                start(MyRequestActivity.class, intent(MyRequestActivity.class))}) {
            ListView questions = screen.findViewById(R.id.content_view);
            // The adapter counts header views, so the first real item sits at index
            // getHeaderViewsCount, and a count above that means at least one question has loaded.
            waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() > questions.getHeaderViewsCount());
            Object first = questions.getAdapter().getItem(questions.getHeaderViewsCount());
            // The two lists hold different item types, either a Question or a QuestionAnswer
            // wrapping one, so the title is read from whichever this is.
            assertEquals("英国硕士一年制值得读吗？", (first instanceof Question ? (Question) first : ((QuestionAnswer) first).getQuestion()).getTitle());
        }
    }

    @Test
    public void aTopicAddedByHandIsSearchedAddedAndPublished() throws Exception {
        login(STUDENT);
        // Starting the tag picker directly with question_content skips the ask screen; the extra
        // carries the text to publish.
        ChooseTagActivity tags = start(ChooseTagActivity.class, intent(ChooseTagActivity.class).putExtra("question_content", "F1签证面签要准备什么？"));
        TagGroupCreate group = tags.findViewById(R.id.tags);
        waitFor(() -> group.getChildCount() > 0);
        // Submit stays disabled until a tag is picked.
        assertFalse(tags.findViewById(R.id.text_view_submit).isEnabled());

        // The chip whose text is exactly " + " opens topic creation; the spaces matter because tag
        // compares the whole text.
        tag(group, " + ").performClick();
        CreateTopicActivity create = follow(tags, CreateTopicActivity.class);
        ((EditText) create.findViewById(R.id.input_topic_edit_text)).setText("留学");
        ListView found = create.findViewById(R.id.search_view);
        // The search runs as the text changes, and waiting for exactly two hits avoids reading a
        // half-filled list.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        // Picking a hit copies its title into the input, as the next assertion checks.
        found.performItemClick(null, 0, 0);
        assertEquals("美国留学", text(create, R.id.input_topic_edit_text));
        create.findViewById(R.id.text_view_submit).performClick();
        returnResult(create, tags);
        // A topic that already exists is reported by a toast once the result comes back.
        assertEquals("已有话题美国留学", toast());

        tag(group, " + ").performClick();
        create = follow(tags, CreateTopicActivity.class);
        ((EditText) create.findViewById(R.id.input_topic_edit_text)).setText("签证");
        // Here no search hit is picked, and the typed word comes back as a new chip that tag can
        // find on the next line.
        create.findViewById(R.id.text_view_submit).performClick();
        returnResult(create, tags);
        tag(group, "签证").performClick();
        tags.findViewById(R.id.text_view_submit).performClick();
        waitFor(tags::isFinishing);

        assertEquals("发布成功", toast());
        assertEquals("签证", row("F1签证面签要准备什么？").get("topic_title"));
    }

    @Test
    public void aSearchThatFindsNoTopicEmptiesTheFoundList() throws Exception {
        CreateTopicActivity create = start(CreateTopicActivity.class, intent(CreateTopicActivity.class));
        EditText input = create.findViewById(R.id.input_topic_edit_text);
        ListView found = create.findViewById(R.id.search_view);
        input.setText("留学");
        // getChildCount counts the rows laid out on screen, so this waits until both hits are
        // drawn and not merely held by the adapter.
        waitFor(() -> found.getChildCount() == 2);
        input.setText("签证");
        // Lets the search for the second keyword complete before the checks; that keyword matches
        // no topic.
        answerRequests();
        // the rows of the earlier search are gone from the laid out list
        assertEquals(0, found.getCount());
        assertEquals(0, found.getChildCount());
    }

    @Test
    public void shortTextGetsTheDialogAndAnAdvisorCannotAsk() {
        // The ask screen is opened logged out, so the first submit goes to login before the text
        // is checked.
        UserRequestActivity ask = start(UserRequestActivity.class, intent(UserRequestActivity.class));
        ((EditText) ask.findViewById(R.id.input_request_content)).setText("托福难吗");
        ask.findViewById(R.id.text_view_submit).performClick();
        follow(ask, UserLoginActivity.class);

        // After login, the four-character text is one short of the minimum that the dialog names,
        // so no screen starts.
        login(STUDENT);
        ask.findViewById(R.id.text_view_submit).performClick();
        assertEquals("发布问题内容不少于5个字", dialog());
        // getNextStartedActivity removes what it returns, so null here means nothing started after
        // the login screen was followed.
        assertNull(shadowOf(ask).getNextStartedActivity());

        // The same open screen is reused with the advisor's session, which shows that the role is
        // checked at submit time.
        login(ADVISOR);
        ask.findViewById(R.id.text_view_submit).performClick();
        assertEquals("顾问不能提问", toast());
        assertNull(shadowOf(ask).getNextStartedActivity());
        // The static openRequest check also returns false while the advisor is logged in.
        assertFalse(UserRequestActivity.openRequest());
    }

    @Test
    public void aLostSessionOnPublishingSendsToLogin() throws Exception {
        login(STUDENT);
        ChooseTagActivity tags = start(ChooseTagActivity.class, intent(ChooseTagActivity.class).putExtra("question_content", "读预科有必要吗？"));
        TagGroupCreate group = tags.findViewById(R.id.tags);
        waitFor(() -> group.getChildCount() > 0);
        tag(group, "英国留学").performClick();
        // Swapping in an unknown token after the tags have loaded makes only the publish request
        // fail.
        ApiClient.setToken("expired");
        tags.findViewById(R.id.text_view_submit).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        follow(tags, UserLoginActivity.class);
        // The tag screen stays open behind login, so the question can be sent again after logging
        // in.
        assertFalse(tags.isFinishing());
        // The server holds no row for this filter, so nothing was saved.
        assertEquals(0, server.questions.questionRows(null, null, "预科", null).size());
    }

    @Test
    public void hotTopicsComeFromTheCacheWhenTheServerCannotBeReached() throws Exception {
        login(STUDENT);
        Intent intent = intent(ChooseTagActivity.class).putExtra("question_content", "读预科有必要吗？");
        // The first start has to load the hot topics from the live host, so that the second start
        // has something to show.
        TagGroupCreate first = start(ChooseTagActivity.class, intent).findViewById(R.id.tags);
        waitFor(() -> first.getChildCount() > 0);
        int port;
        // Binding port 0 picks a free port, and closing the socket right away leaves a port where
        // connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Every later request from ApiClient goes to that closed port.
        System.setProperty(ApiClient.HOST_PROPERTY, "http://127.0.0.1:" + port);
        TagGroupCreate again = start(ChooseTagActivity.class, intent).findViewById(R.id.tags);
        // The second screen shows as many chips as the first even though its request fails, and a
        // toast is shown for the failure.
        waitFor(() -> again.getChildCount() == first.getChildCount() && toast() != null);
        // tag throws when the chip is missing, so this line is the assertion.
        tag(again, "英国留学");
    }

    /**
     * Returns the first child whose text equals title exactly. Every child must be a TextView or
     * the cast fails, and when no title matches the test fails with an AssertionError.
     */
    static View tag(TagGroupCreate group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (title.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + title);
    }
}
