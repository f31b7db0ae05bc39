/*
 * Checks the question page, which QuestionCase.open starts with a question_id taken from the
 * server's stored rows before waiting for its answer list. The tests read the page's views, click
 * its buttons and the popup from its more button, and follow the screens it starts. They then
 * check the server's rows, such as focus_count, or the toast shown last. Several tests depend on
 * one difference between the two seed questions: ANSWERED has an answer and OPEN has none. Only
 * OPEN shows a countdown and offers its author the modify item.
 */
package com.ralvovan.question;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.InviteAnswerActivity;
import com.ralvovan.ModifyQuestionActivity;
import com.ralvovan.QuestionDetailActivity;
import com.ralvovan.R;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.server.Accounts;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionDetailTest extends QuestionCase {

    @Test
    public void showsTheQuestionWithItsAnswersAndFollowsIt() throws Exception {
        // A newly created student who has not followed the question, so focus_count goes from 0 to
        // 1 and back.
        login(server.accounts.create("13900000411", "123456", "小红", Accounts.STUDENT));
        QuestionDetailActivity detail = open(ANSWERED);
        ListView answers = detail.findViewById(R.id.content_view);
        assertEquals(ANSWERED, text(detail, R.id.text_view_title));
        // Answers are counted without the list's header views.
        assertEquals(1, answers.getAdapter().getCount() - answers.getHeaderViewsCount());
        assertEquals("王老师", ((TextView) item(answers, 0).findViewById(R.id.name)).getText().toString());
        // time_left is hidden because this question already has an answer, unlike the OPEN case
        // further down.
        assertEquals(View.GONE, detail.findViewById(R.id.time_left).getVisibility());

        detail.findViewById(R.id.tv_follow_question).performClick();
        // The label flips only after the server replies, so the test waits on the text instead of
        // asserting right after the click.
        waitFor(() -> "取消关注".equals(text(detail, R.id.tv_follow_question)));
        assertEquals("关注成功", toast());
        // focus_count is stored as a string, hence the comparison with "1".
        assertEquals("1", row(ANSWERED).get("focus_count"));
        detail.findViewById(R.id.tv_follow_question).performClick();
        waitFor(() -> "关注问题".equals(text(detail, R.id.tv_follow_question)));
        assertEquals("0", row(ANSWERED).get("focus_count"));
    }

    @Test
    public void pullsUpThroughTheAnswersPageByPage() throws Exception {
        // Eleven answers from the advisor plus the seed answer make twelve, more than the first
        // page of ten.
        for (int i = 0; i < 11; i++) {
            call(server.accounts.find(ADVISOR), "/question/api/save_answer/",
                    "question_id", (String) row(ANSWERED).get("question_id"), "answer_content", "补充" + i);
        }
        QuestionDetailActivity detail = open(ANSWERED);
        ListView answers = detail.findViewById(R.id.content_view);
        assertEquals(10, answers.getAdapter().getCount() - answers.getHeaderViewsCount());
        // onLoadMore is called directly with null instead of through a pull gesture.
        detail.onLoadMore(null);
        // The second page adds the remaining two: 10 + 2 = 12.
        waitFor(() -> answers.getAdapter().getCount() - answers.getHeaderViewsCount() == 12);
        detail.onLoadMore(null);
        // A third load finds nothing, shows a toast and leaves the count at twelve.
        waitFor(() -> "没有更多了".equals(toast()));
        assertEquals(12, answers.getAdapter().getCount() - answers.getHeaderViewsCount());
    }

    @Test
    public void reportsTheQuestionFromTheMoreMenu() throws Exception {
        login(STUDENT);
        QuestionDetailActivity detail = open(ANSWERED);
        detail.findViewById(R.id.question_more_operation).performClick();
        // The report item is in the popup the more button opened, and it asks for confirmation in
        // a dialog first.
        popup(R.id.report_question_text_view).performClick();
        assertEquals("确定举报该问题?", dialog());
        // confirm presses that dialog's positive button, which sends the report.
        confirm();
        waitFor(() -> "举报成功,我们会尽快处理".equals(toast()));
    }

    @Test
    public void invitesAnAdvisorToAnswer() throws Exception {
        login(STUDENT);
        QuestionDetailActivity detail = open(OPEN);
        detail.findViewById(R.id.tv_invite_answer).performClick();
        InviteAnswerActivity invite = follow(detail, InviteAnswerActivity.class);
        assertEquals("邀请回答", text(invite, R.id.text_view_title));
        ListView people = invite.findViewById(R.id.content_view);
        // The people list loads asynchronously, so the search box is used only after the list has
        // an adapter.
        waitFor(() -> people.getAdapter() != null);
        EditText box = invite.findViewById(R.id.input_search_teacher);
        box.setText("王老师");
        // The search is fired through the keyboard's search action on the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Removing every occurrence of the searched name and getting an empty string means every
        // row shows that name; an empty list also passes.
        waitFor(() -> names(people).replace("王老师", "").isEmpty());
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            // Matching by the advisor account's uid instead of by name picks the right row even if
            // several rows share the name.
            if (((UserInfo) people.getAdapter().getItem(i)).getUserId().equals(server.accounts.find(ADVISOR).get("uid"))) {
                people.performItemClick(null, i, i);
            }
        }
        // The invite is sent by the item click, and the success toast is its only visible sign.
        waitFor(() -> "邀请成功".equals(toast()));
    }

    @Test
    public void theAuthorModifiesAnUnansweredQuestion() throws Exception {
        login(STUDENT);
        QuestionDetailActivity detail = open(OPEN);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.time_left).getVisibility());
        // The regex accepts two adjacent hour values, since the exact hour shown depends on the
        // clock at run time.
        assertTrue(text(detail, R.id.left_time_hour).matches("4[67]"));
        String second = text(detail, R.id.left_time_second);
        // The seconds field changing shows that the countdown ticks.
        waitFor(() -> !second.equals(text(detail, R.id.left_time_second)));
        detail.findViewById(R.id.question_more_operation).performClick();
        popup(R.id.modify_question_text_view).performClick();
        ModifyQuestionActivity modify = follow(detail, ModifyQuestionActivity.class);
        EditText edit = modify.findViewById(R.id.modify_answer_edit_text);
        // The edit box starts out holding the current question text.
        assertEquals(OPEN, edit.getText().toString());
        edit.setText("托福和雅思，申请英国该选哪个？");
        modify.findViewById(R.id.text_view_submit).performClick();
        // The modify screen finishes only after the server accepts the change.
        waitFor(modify::isFinishing);
        assertEquals("修改成功", toast());
        // Handing back its result makes the detail page refresh its title.
        returnResult(modify, detail);
        waitFor(() -> "托福和雅思，申请英国该选哪个？".equals(text(detail, R.id.text_view_title)));
        // row throws if no stored question has the new text, so this proves the server saved it.
        row("托福和雅思，申请英国该选哪个？");
    }

    @Test
    public void onlyTheAuthorOfAnUnansweredQuestionMayModifyItAndNotToEmpty() throws Exception {
        login(STUDENT);
        // On the answered question, even its author gets no modify item.
        open(ANSWERED).findViewById(R.id.question_more_operation).performClick();
        // popup returns null when the popup shown last lacks the view.
        assertNull(popup(R.id.modify_question_text_view));
        login(ADVISOR);
        // An advisor does not get the item on the unanswered question either.
        open(OPEN).findViewById(R.id.question_more_operation).performClick();
        assertNull(popup(R.id.modify_question_text_view));

        login(STUDENT);
        QuestionDetailActivity detail = open(OPEN);
        detail.findViewById(R.id.question_more_operation).performClick();
        popup(R.id.modify_question_text_view).performClick();
        ModifyQuestionActivity modify = follow(detail, ModifyQuestionActivity.class);
        ((EditText) modify.findViewById(R.id.modify_answer_edit_text)).setText("  ");
        modify.findViewById(R.id.text_view_submit).performClick();
        assertEquals("不能提交空问题", toast());
        assertFalse(modify.isFinishing());
        // The screen stays open, and row still finds the old text, so nothing was saved.
        row(OPEN);
    }

    @Test
    public void sharesTheQuestionWithItsFirstAnswer() throws Exception {
        // Sharing needs no login.
        QuestionDetailActivity detail = open(ANSWERED);
        detail.findViewById(R.id.share).performClick();
        // A chooser is started, and the real send intent travels in its EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ANSWERED, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text starts with the first answer's opening words and ends with a link built
        // from the question id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("成绩单、标化成绩"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/q" + row(ANSWERED).get("question_id")
                + ".html?app_from=shunshunapp"));
    }

    @Test
    public void withoutLoginFollowAndAnswerAskForItAndAMissingQuestionIsToldOf() throws Exception {
        QuestionDetailActivity detail = open(ANSWERED);
        // While logged out, both follow and add answer lead to login and leave focus_count
        // unchanged.
        detail.findViewById(R.id.tv_follow_question).performClick();
        follow(detail, UserLoginActivity.class);
        detail.findViewById(R.id.tv_add_answer).performClick();
        follow(detail, UserLoginActivity.class);
        assertEquals("0", row(ANSWERED).get("focus_count"));

        // An id with no stored question; the page reports it with a toast.
        start(QuestionDetailActivity.class, intent(QuestionDetailActivity.class).putExtra("question_id", "9999"));
        waitFor(() -> "问题不存在".equals(toast()));
    }

    /**
     * Joins every row's display name with no separator, for the emptiness check in the invite
     * test.
     */
    private static String names(ListView people) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            names.append(((UserInfo) people.getAdapter().getItem(i)).getDisplayName());
        }
        return names.toString();
    }
}
