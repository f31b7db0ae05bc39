/*
 * Tests answers on the Q&A screens against the fake server: writing and changing them, comments
 * and replies, agree votes, sharing, comment paging and an expired session. Tests log in as some
 * account, reach the answer the way a user would through the question page, and act through real
 * views and comment popups. They then check both the screen and the server's stored rows.
 * openAnswer, comment and popupInput are the shared steps; a comment is typed into the popup input
 * and sent with the button in the same parent.
 */
package com.ralvovan.question;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.AnswerDetailActivity;
import com.ralvovan.MainActivity;
import com.ralvovan.ModifyAnswerActivity;
import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.server.Accounts;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnswerTest extends QuestionCase {

    @Test
    public void anAdvisorAnswersAndTheAnswerIsListed() throws Exception {
        login(ADVISOR);
        QuestionDetailActivity detail = open(OPEN);
        detail.findViewById(R.id.tv_add_answer).performClick();
        ModifyAnswerActivity write = follow(detail, ModifyAnswerActivity.class);
        assertEquals("写回答", text(write, R.id.text_view_title));
        ((EditText) write.findViewById(R.id.modify_answer_edit_text)).setText("英国学校多数两种都认，美国更常见托福。");
        write.findViewById(R.id.text_view_submit).performClick();
        // The write screen finishes once the server accepts the answer, so finishing marks when
        // the toast can be read.
        waitFor(write::isFinishing);
        assertEquals("回答成功", toast());
        // Hands the finished screen's result back to the question page; the list is then awaited
        // rather than read at once.
        returnResult(write, detail);

        ListView answers = detail.findViewById(R.id.content_view);
        // Header rows are subtracted, so this waits for exactly one answer row.
        waitFor(() -> answers.getAdapter().getCount() - answers.getHeaderViewsCount() == 1);
        assertEquals("英国学校多数两种都认，美国更常见托福。",
                ((TextView) item(answers, 0).findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.time_left).getVisibility());
        assertEquals("1", row(OPEN).get("answer_count"));
    }

    @Test
    public void theAuthorChangesTheAnswerFromItsDetail() throws Exception {
        login(ADVISOR);
        AnswerDetailActivity answer = openAnswer();
        assertEquals(ANSWERED, text(answer, R.id.question_title));
        answer.findViewById(R.id.modify).performClick();
        ModifyAnswerActivity change = follow(answer, ModifyAnswerActivity.class);
        EditText edit = change.findViewById(R.id.modify_answer_edit_text);
        // The editor opens filled with the current answer text.
        assertTrue(edit.getText().toString().startsWith("成绩单"));
        edit.setText("成绩单、标化、文书、推荐信，另加作品集。");
        change.findViewById(R.id.text_view_submit).performClick();
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
        returnResult(change, answer);
        // The answer page updates asynchronously after the result; the server's stored content
        // must match as well.
        waitFor(() -> text(answer, R.id.tv_anwser).equals("成绩单、标化、文书、推荐信，另加作品集。"));
        assertEquals("成绩单、标化、文书、推荐信，另加作品集。", ((Map) row(ANSWERED).get("answer_info")).get("answer_content"));
    }

    @Test
    public void aCommentIsAddedAndListed() throws Exception {
        login(server.accounts.create("13900000412", "123456", "小刚", Accounts.STUDENT));
        AnswerDetailActivity answer = openAnswer();
        answer.findViewById(R.id.tv_comment_count).performClick();
        comment(answer, "谢谢老师，很有用！", 1);
        ListView comments = answer.findViewById(R.id.content_view);
        assertEquals(1, comments.getAdapter().getCount() - comments.getHeaderViewsCount());
        assertEquals("谢谢老师，很有用！", ((TextView) item(comments, 0).findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("小刚", ((TextView) item(comments, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void pullsUpThroughTheCommentsPageByPage() throws Exception {
        // Eleven comments are posted straight through the API as the student, one more than the
        // first page of 10 shows.
        for (int i = 0; i < 11; i++) {
            call(server.accounts.find(STUDENT), "/question/api/add_comment/",
                    "answer_id", (String) ((Map) row(ANSWERED).get("answer_info")).get("answer_id"), "content", "谢谢" + i);
        }
        AnswerDetailActivity answer = openAnswer();
        ListView comments = answer.findViewById(R.id.content_view);
        assertEquals(10, comments.getAdapter().getCount() - comments.getHeaderViewsCount());
        // A null view is passed; loading more fetches the next page and the list grows to all 11.
        answer.onLoadMore(null);
        waitFor(() -> comments.getAdapter().getCount() - comments.getHeaderViewsCount() == 11);
    }

    @Test
    public void theAgreeVoteIsCountedAndTakenBack() throws Exception {
        login(server.accounts.create("13900000413", "123456", "小丽", Accounts.STUDENT));
        AnswerDetailActivity answer = openAnswer();
        assertEquals("赞同", text(answer, R.id.tv_agree_count));
        answer.findViewById(R.id.tv_agree_count).performClick();
        // The first click counts the vote; the label reads 赞同 instead of a number while nobody
        // agrees, and a second click takes the vote back.
        waitFor(() -> "1".equals(text(answer, R.id.tv_agree_count)));
        assertEquals("点赞成功", toast());
        assertEquals("1", ((Map) row(ANSWERED).get("answer_info")).get("agree_count"));
        answer.findViewById(R.id.tv_agree_count).performClick();
        waitFor(() -> "赞同".equals(text(answer, R.id.tv_agree_count)));
        assertEquals("取消点赞成功", toast());
    }

    @Test
    public void theQuestionPagesAnswerListAgreesAndComments() throws Exception {
        login(server.accounts.create("13900000416", "123456", "小芳", Accounts.STUDENT));
        QuestionDetailActivity detail = open(ANSWERED);
        ListView answers = detail.findViewById(R.id.content_view);
        item(answers, 0).findViewById(R.id.tv_agreecount).performClick();
        waitFor(() -> "1".equals(((TextView) item(answers, 0).findViewById(R.id.tv_agreecount)).getText().toString()));
        item(answers, 0).findViewById(R.id.tv_comment_count).performClick();
        popupInput().setText("老师讲得很清楚");
        ((View) popupInput().getParent()).findViewById(R.id.btn_send).performClick();
        // The comment sent from the list row is checked on the server's stored count.
        waitFor(() -> "1".equals(((Map) row(ANSWERED).get("answer_info")).get("comment_count")));
        assertEquals("1", ((Map) row(ANSWERED).get("answer_info")).get("agree_count"));
    }

    @Test
    public void theHomeListAgreesSharesAndOpensAnAnswer() throws Exception {
        login(server.accounts.create("13900000417", "123456", "小军", Accounts.STUDENT));
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        ListView home = main.findViewById(R.id.content_view);
        waitFor(() -> home.getAdapter().getCount() > home.getHeaderViewsCount());
        int index = 0;
        // Steps past the header rows to find the answered question by title; index then counts
        // from the first non-header row, the same offset that item is given.
        while (!ANSWERED.equals(((QuestionAnswer) home.getAdapter().getItem(home.getHeaderViewsCount() + index)).getQuestion().getTitle())) {
            index++;
        }
        View row = item(home, index);
        row.findViewById(R.id.tv_agree_count).performClick();
        waitFor(() -> "1".equals(((Map) row(ANSWERED).get("answer_info")).get("agree_count")));
        row.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser; the wrapped send Intent carries the question title as its
        // subject.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ANSWERED, send.getStringExtra(Intent.EXTRA_SUBJECT));
        row.findViewById(R.id.tv_anwser).performClick();
        AnswerDetailActivity answer = follow(main, AnswerDetailActivity.class);
        // The answer page opened from the list shows the vote given there.
        waitFor(() -> "1".equals(text(answer, R.id.tv_agree_count)));
    }

    @Test
    public void sharesTheAnswer() throws Exception {
        AnswerDetailActivity answer = openAnswer();
        answer.findViewById(R.id.share).performClick();
        Intent send = shadowOf(answer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ANSWERED, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared link ends in "/r", the answer id and the app_from query.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/r" + ((Map) row(ANSWERED).get("answer_info")).get("answer_id")
                + ".html?app_from=shunshunapp"));
    }

    @Test
    public void aReplyToACommentGoesToTheCommenter() throws Exception {
        login(server.accounts.create("13900000414", "123456", "小刚", Accounts.STUDENT));
        AnswerDetailActivity first = openAnswer();
        first.findViewById(R.id.tv_comment_count).performClick();
        // The student comments first so the advisor has a comment to reply to.
        comment(first, "请问文书要写几篇？", 1);
        Map<String, Object> advisor = login(ADVISOR);
        AnswerDetailActivity answer = openAnswer();
        ListView comments = answer.findViewById(R.id.content_view);
        // Clicking the first comment row (the position after the headers) turns the input into a
        // reply to its author, shown in the hint.
        comments.performItemClick(null, comments.getHeaderViewsCount(), 0);
        assertEquals("回复小刚:", popupInput().getHint().toString());
        comment(answer, "一般两到三篇。", 2);
        // The reply is the advisor's first stored comment; it names the commenter as recipient and
        // is stored with pattern "2".
        Map<String, Object> reply = server.questions.commentsBy((String) advisor.get("uid"), null).get(0);
        assertEquals("小刚", reply.get("recipient_name"));
        assertEquals("2", reply.get("comment_pattern"));
    }

    @Test
    public void onlyTheAuthorChangesAnAnswerNobodyAgreedWithAndEmptyCommentsAreRefused() throws Exception {
        login(server.accounts.create("13900000415", "123456", "小华", Accounts.STUDENT));
        AnswerDetailActivity answer = openAnswer();
        // The student is not the author, so no modify button is shown.
        assertEquals(View.GONE, answer.findViewById(R.id.modify).getVisibility());
        answer.findViewById(R.id.tv_comment_count).performClick();
        popupInput().setText("");
        ((View) popupInput().getParent()).findViewById(R.id.btn_send).performClick();
        assertEquals("不能发表空评论", toast());
        // This agree vote is what is expected to make the author's later edit refused with the
        // time-limit toast.
        answer.findViewById(R.id.tv_agree_count).performClick();
        waitFor(() -> "1".equals(text(answer, R.id.tv_agree_count)));

        login(ADVISOR);
        AnswerDetailActivity own = openAnswer();
        own.findViewById(R.id.modify).performClick();
        assertEquals("已超过允许编辑的时限", toast());
        // The refusal starts no editor.
        assertNull(shadowOf(own).getNextStartedActivity());
    }

    @Test
    public void aLostSessionSendsTheAnswererToLogin() throws Exception {
        login(ADVISOR);
        QuestionDetailActivity detail = open(OPEN);
        detail.findViewById(R.id.tv_add_answer).performClick();
        ModifyAnswerActivity write = follow(detail, ModifyAnswerActivity.class);
        ((EditText) write.findViewById(R.id.modify_answer_edit_text)).setText("先看目标学校的要求。");
        // Replaces the client's token with an invalid one so the submit fails as with a lost
        // session; no answer is stored.
        ApiClient.setToken("expired");
        write.findViewById(R.id.text_view_submit).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(toast()));
        follow(write, UserLoginActivity.class);
        assertEquals("0", row(OPEN).get("answer_count"));
    }

    /** Types the comment into the comment input shown last, sends it and waits until the answer shows that many. */
    private void comment(AnswerDetailActivity answer, String text, int count) throws Exception {
        // Looks the popup input up on each use, since it is whichever comment popup was shown
        // last.
        popupInput().setText(text);
        ((View) popupInput().getParent()).findViewById(R.id.btn_send).performClick();
        // Waits until the answer page's comment count shows the expected total, so callers can
        // read the list right after.
        waitFor(() -> String.valueOf(count).equals(text(answer, R.id.tv_comment_count)));
    }

    private static EditText popupInput() {
        return (EditText) popup(R.id.et_comment);
    }

    /** Opens the answered question and clicks its answer, as the question page does. */
    private AnswerDetailActivity openAnswer() throws Exception {
        QuestionDetailActivity detail = open(ANSWERED);
        ListView answers = detail.findViewById(R.id.content_view);
        // The position equal to the header count is the first answer row.
        answers.performItemClick(null, answers.getHeaderViewsCount(), 0);
        AnswerDetailActivity answer = follow(detail, AnswerDetailActivity.class);
        ListView comments = answer.findViewById(R.id.content_view);
        // The comment list loads asynchronously; waiting for its adapter lets callers count
        // comments at once.
        waitFor(() -> comments.getAdapter() != null);
        return answer;
    }
}
