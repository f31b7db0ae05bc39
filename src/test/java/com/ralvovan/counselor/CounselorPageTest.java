/*
 * Robolectric tests of the counsellor profile page and the list screens it leads to, using seeded
 * accounts on the test server. The intent helper finds an account by email and puts its uid under
 * the given key and its user_name under "name". follow checks that the last activity the page
 * started is the expected screen, then opens that screen with that same intent. Each test waits
 * until its lists reach the expected row counts.
 */
package com.ralvovan.counselor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvovan.AppTestCase;
import com.ralvovan.R;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.search.Screens;

import org.junit.Test;

import java.util.Map;

import static com.ralvovan.search.Screens.count;
import static com.ralvovan.search.Screens.open;
import static com.ralvovan.search.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A counsellor's page and its "more" screens. */
public class CounselorPageTest extends AppTestCase {

    /**
     * Builds the intent from the account's stored uid and user_name, so the screen is opened for
     * that seeded person.
     */
    private Intent intent(Class<? extends Activity> screen, String key, String account) {
        Map<String, Object> user = server.accounts.find(account);
        return Screens.intent(screen).putExtra(key, (String) user.get("uid"))
                .putExtra("name", (String) user.get("user_name"));
    }

    private Activity follow(Activity page, Class<? extends Activity> screen) throws Exception {
        // getNextStartedActivity consumes the intent, so follow matches only the activity started
        // by the latest click.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    @Test
    public void pageShowsProfileServicesAndPraise() throws Exception {
        CounselorInfoActivity page = open(CounselorInfoActivity.class,
                intent(CounselorInfoActivity.class, "id", "advisor.sun@app.example"));
        // "120" in the offer count signals the profile has loaded, so the other fields can be
        // checked at once.
        waitFor(() -> "120".equals(text(page, R.id.counselor_offer_num)));
        assertEquals("孙老师", text(page, R.id.counselor_name));
        assertEquals("北京", text(page, R.id.counselor_address));
        assertEquals("位学生实现美国梦", text(page, R.id.tv_advisor_country));
        assertTrue(text(page, R.id.text_view_counselor_intruduce).startsWith("专注美国名校"));
        assertEquals(2, count(page, R.id.list_view_services));
        // As opened here, the feedback block shows while the my_answer view stays gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_feedback).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.my_answer).getVisibility());
    }

    @Test
    public void pageLaysOutEveryServiceAndAnswer() throws Exception {
        Map<String, Object> sun = server.accounts.find("advisor.sun@app.example");
        for (String question : new String[] {"美国本科", "托福"}) {
            // Saves an answer as this counsellor to two seeded questions, found by their text
            // through questionRows, so the page has two answers to lay out.
            call(sun, "/question/api/save_answer/", "answer_content", "看目标学校的要求", "question_id",
                    (String) server.questions.questionRows(null, null, question, null).get(0).get("question_id"));
        }
        CounselorInfoActivity page = open(CounselorInfoActivity.class,
                intent(CounselorInfoActivity.class, "id", "advisor.sun@app.example"));
        ListView services = page.findViewById(R.id.list_view_services);
        ListView answers = page.findViewById(R.id.list_view_answers);
        // getChildCount counts laid-out views rather than adapter rows, so this checks that every
        // service and answer actually gets a row view.
        waitFor(() -> services.getChildCount() == 2 && answers.getChildCount() == 2);
    }

    @Test
    public void casesAndAnswersLeadToTheirMoreScreens() throws Exception {
        CounselorInfoActivity page = open(CounselorInfoActivity.class,
                intent(CounselorInfoActivity.class, "id", "case.advisor@app.example"));
        // This counsellor shows two cases on the page, while the more screen lists five, so the
        // page holds only part of them.
        waitFor(() -> count(page, R.id.list_view_cases) == 2);
        page.findViewById(R.id.layout_more_success).performClick();
        Activity cases = follow(page, CounselorMoreSuccessCaseActivity.class);
        waitFor(() -> count(cases, R.id.content_view) == 5);

        Activity noCases = open(CounselorMoreSuccessCaseActivity.class,
                intent(CounselorMoreSuccessCaseActivity.class, "id", "advisor.sun@app.example"));
        // The wait ends on either outcome, so a wrong result shows up as a failed assertion rather
        // than a timeout.
        waitFor(() -> noCases.findViewById(R.id.no_data).getVisibility() == View.VISIBLE || count(noCases, R.id.content_view) > 0);
        assertEquals(View.VISIBLE, noCases.findViewById(R.id.no_data).getVisibility());

        CounselorInfoActivity answerer = open(CounselorInfoActivity.class,
                intent(CounselorInfoActivity.class, "id", "question.advisor@app.example"));
        // This counsellor has a single answer. Tapping layout_answer must start the more-answers
        // screen, which lists that one row.
        waitFor(() -> count(answerer, R.id.list_view_answers) == 1);
        answerer.findViewById(R.id.layout_answer).performClick();
        Activity answers = follow(answerer, CounselorMoreAnswerActivity.class);
        waitFor(() -> count(answers, R.id.content_view) == 1);
    }

    @Test
    public void servicesAndTopicsScreensFromTheirIntents() throws Exception {
        // nothing in the app opens these two: they are started from the intent that names them
        Activity services = open(CounselorMoreServiceActivity.class,
                intent(CounselorMoreServiceActivity.class, "id", "advisor.sun@app.example"));
        // Both screens list two rows for their counsellors when opened straight from the intent.
        waitFor(() -> count(services, R.id.content_view) == 2);
        Activity topics = open(CounselorMoreTopicActivity.class,
                intent(CounselorMoreTopicActivity.class, "id", "question.advisor@app.example"));
        waitFor(() -> count(topics, R.id.content_view) == 2);
    }

    @Test
    public void pageShowsTheCachedProfileWhenOffline() throws Exception {
        Intent intent = intent(CounselorInfoActivity.class, "id", "advisor.sun@app.example");
        CounselorInfoActivity online = open(CounselorInfoActivity.class, intent);
        waitFor(() -> "120".equals(text(online, R.id.counselor_offer_num)));
        // Points the API host at a closed local port, so the second page cannot reach the server.
        // It must still show "120", which the first, online page loaded.
        System.setProperty(ApiClient.HOST_PROPERTY, "http://127.0.0.1:1");
        CounselorInfoActivity offline = open(CounselorInfoActivity.class, intent);
        waitFor(() -> "120".equals(text(offline, R.id.counselor_offer_num)));
    }
}
