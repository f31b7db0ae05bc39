/*
 * Covers two topic screens. TopicActivity is reached through a topic link in a question's text,
 * and TopicInformationActivity is started by its static launch while a question page is open. Each
 * test opens a page, waits for a list adapter, reads the first row as the adapter builds it and
 * follows the screens that clicks start. Following a topic is checked against the server's list of
 * topics for the user's uid.
 */
package com.ralvovan.question;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.TopicActivity;
import com.ralvovan.TopicInformationActivity;
import com.ralvovan.server.Accounts;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class TopicTest extends QuestionCase {

    @Test
    public void aTopicLinkOpensTheTopicWhichListsItsQuestionsAndIsFollowed() throws Exception {
        // The new account follows no topics at first, so the list is checked by its first entry
        // and then by its size.
        Map<String, Object> me = login(server.accounts.create("13900000421", "123456", "小亮", Accounts.STUDENT));
        QuestionDetailActivity detail = open(ANSWERED);
        TextView text = detail.findViewById(R.id.question_detail);
        // The question text is a Spanned holding a ClickableSpan per topic, and the matched link
        // text includes two leading spaces and a hash.
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().equals("  #美国留学")) {
                // onClick is called with the TextView, as a tap on the link would do.
                link.onClick(text);
            }
        }
        TopicActivity topic = follow(detail, TopicActivity.class);
        ListView questions = topic.findViewById(R.id.content_view);
        // Waiting for the follow label as well makes sure the follow state has loaded before the
        // click.
        waitFor(() -> questions.getAdapter() != null && "关注".equals(text(topic, R.id.text_view_submit)));
        assertEquals("美国留学", text(topic, R.id.text_view_title));
        assertEquals(1, questions.getAdapter().getCount());
        assertEquals(ANSWERED,
                ((TextView) item(questions, 0).findViewById(R.id.question_title)).getText().toString());

        topic.findViewById(R.id.text_view_submit).performClick();
        waitFor(() -> "已关注".equals(text(topic, R.id.text_view_submit)));
        // topics returns the topics the given uid follows.
        assertEquals("美国留学", server.questions.topics((String) me.get("uid")).get(0).get("topic_title"));
        topic.findViewById(R.id.text_view_submit).performClick();
        waitFor(() -> "关注".equals(text(topic, R.id.text_view_submit)));
        assertEquals(0, server.questions.topics((String) me.get("uid")).size());
        // Clicking a row's title opens that question.
        item(questions, 0).findViewById(R.id.question_title).performClick();
        follow(topic, QuestionDetailActivity.class);
    }

    @Test
    public void theTopicPageListsTheTagsQuestions() throws Exception {
        QuestionDetailActivity host = open(ANSWERED);
        // launch takes no context, and follow then reads the started intent from the open host
        // page.
        TopicInformationActivity.launch("留学申请", false);
        TopicInformationActivity topic = follow(host, TopicInformationActivity.class);
        ListView questions = topic.findViewById(R.id.content_view_q);
        waitFor(() -> questions.getAdapter() != null);
        assertEquals("留学申请", text(topic, R.id.text_view_title));
        assertEquals(1, questions.getAdapter().getCount());
        View row = item(questions, 0);
        assertEquals(ANSWERED, ((TextView) row.findViewById(R.id.question_title)).getText().toString());
        // The label joins the answerer's name and the text with three spaces.
        assertEquals("王老师   回答了该问题", ((TextView) row.findViewById(R.id.answer_user_name)).getText().toString());
        row.findViewById(R.id.tag_text_view).performClick();
        // A row's tag opens TopicActivity for that tag, whose title differs from this page's
        // topic.
        assertEquals("申请攻略", text(follow(topic, TopicActivity.class), R.id.text_view_title));
        row.performClick();
        follow(topic, QuestionDetailActivity.class);

        // A topic with no questions shows no_data and hides the list's refresh layout.
        TopicInformationActivity.launch("名企实习", false);
        TopicInformationActivity empty = follow(host, TopicInformationActivity.class);
        waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.refresh_view_q).getVisibility());
    }

    @Test
    public void theInformationTabListsTheTopicsNews() throws Exception {
        QuestionDetailActivity host = open(ANSWERED);
        // With true, the page opens on the information tab and hides the tab switch.
        TopicInformationActivity.launch("文书", true);
        TopicInformationActivity topic = follow(host, TopicInformationActivity.class);
        assertEquals(View.GONE, topic.findViewById(R.id.rbg_select).getVisibility());
        // The news list is looked up inside container so that the information tab's list is the
        // one found.
        ListView news = topic.findViewById(R.id.container).findViewById(R.id.content_view);
        waitFor(() -> news.getAdapter() != null);
        assertEquals(1, news.getAdapter().getCount());
        // The title is trimmed before comparing because it may carry padding.
        assertEquals("英国硕士申请文书怎么写", ((TextView) item(news, 0).findViewById(R.id.information_title)).getText().toString().trim());
    }
}
