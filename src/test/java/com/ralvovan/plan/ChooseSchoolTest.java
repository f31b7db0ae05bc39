/*
 * Tests for the choose-school flow: fill in the input screen, click check, and check which screen
 * starts and what it shows. It can start the result screen, the recommendations or login. fillIn
 * sets country and project by list position and then the GPA. score opens a row's number dialog,
 * types the value and presses finish. The recreation test builds the result activity by hand from
 * the intent that input started, so it can recreate it.
 */
package com.ralvovan.plan;

import android.app.Dialog;
import android.content.Intent;

import com.ralvovan.R;
import com.ralvovan.chooseschool.ChooseSchoolDetailActivity;
import com.ralvovan.chooseschool.ChooseSchoolInputActivity;
import com.ralvovan.chooseschool.ChooseSchoolRecommendActivity;
import com.ralvovan.chooseschool.ChooseSchoolResultActivity;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.view.ButtonNoArrowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChooseSchoolTest extends PlanCase {

    /** Types a score into the number dialog that the score's row opens. */
    private static void score(ChooseSchoolInputActivity input, int id, String value) {
        // Reads the latest dialog, so this must run straight after the click that opens it.
        click(input, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.alertdialog_edittext, value);
        dialog.findViewById(R.id.btn_finish).performClick();
    }

    /**
     * Country and project are list positions passed to pick. The input activity is returned so
     * callers can add more scores or pick more before checking.
     */
    private ChooseSchoolInputActivity fillIn(int country, int project, String gpa) {
        ChooseSchoolInputActivity input = start(ChooseSchoolInputActivity.class, new Intent());
        pick(input, R.id.layout_intent_country, country);
        pick(input, R.id.layout_intent_project, project);
        score(input, R.id.layout_gpa, gpa);
        return input;
    }

    @Test
    public void scoresFindTheSimilarCasesAndTheirCounsellor() throws Exception {
        login("13800000001", Accounts.STUDENT);
        ChooseSchoolInputActivity input = fillIn(0, 2, "3.4"); // 美国 硕士
        score(input, R.id.layout_tofel, "100");
        pick(input, R.id.layout_project, 0); // 专业类别: 不填

        click(input, R.id.btn_check);

        ChooseSchoolResultActivity result = follow(input, ChooseSchoolResultActivity.class);
        // "1/2" means the first of two similar cases is shown.
        assertEquals("1/2", text(result, R.id.current_item));
        assertEquals("王老师", text(result, R.id.search_counselor_name));
        assertEquals("北京 北京 海淀区", text(result, R.id.counselor_address));
        assertEquals("120", text(result, R.id.counselor_help_student_num));
    }

    @Test
    public void aRecreatedResultScreenStillShowsTheCases() throws Exception {
        login("13800000001", Accounts.STUDENT);
        ChooseSchoolInputActivity input = fillIn(0, 2, "3.4"); // 美国 硕士
        pick(input, R.id.layout_project, 0);
        click(input, R.id.btn_check);
        // peek leaves the intent in the queue, so getNextStartedActivity on the next line can
        // still take it.
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);

        // setup followed by recreate checks that the cases and counsellor survive the activity
        // being rebuilt.
        ChooseSchoolResultActivity result = Robolectric.buildActivity(ChooseSchoolResultActivity.class,
                shadowOf(input).getNextStartedActivity()).setup().recreate().get();
        assertEquals("1/2", text(result, R.id.current_item));
        assertEquals("王老师", text(result, R.id.search_counselor_name));
    }

    @Test
    public void noSimilarCaseOpensTheRecommendations() throws Exception {
        login("13800000001", Accounts.STUDENT);
        ChooseSchoolInputActivity input = fillIn(1, 2, "3.6"); // 英国 硕士
        pick(input, R.id.layout_project, 2); // 工科: the British cases are 商科 and 文科

        click(input, R.id.btn_check);

        follow(input, ChooseSchoolRecommendActivity.class);
    }

    /**
     * Checks run in order: country, then project, then GPA, each with its own toast.
     */
    @Test
    public void inputIsCheckedBeforeTheSearch() throws Exception {
        ChooseSchoolInputActivity input = start(ChooseSchoolInputActivity.class, new Intent());
        click(input, R.id.btn_check);
        assertEquals("意向国家不能为空", toast());
        pick(input, R.id.layout_intent_country, 0);
        click(input, R.id.btn_check);
        assertEquals("申请项目不能为空", toast());
        pick(input, R.id.layout_intent_project, 2);
        // 120 is outside 0 to 100, so it is rejected and the GPA row stays empty.
        score(input, R.id.layout_gpa, "120");
        assertEquals("请填写0～100之间的数值", toast());
        assertEquals("", ((ButtonNoArrowLayout) input.findViewById(R.id.layout_gpa)).getTextContent());
        click(input, R.id.btn_check);
        assertEquals("GPA不能为空", toast());
        // No screen has started after any of the failed checks.
        assertNull(shadowOf(input).peekNextStartedActivity());

        // Dismisses the dialog still open from the rejected score, so the next score call works on
        // a fresh dialog.
        ShadowDialog.getLatestDialog().dismiss();
        score(input, R.id.layout_gpa, "3.4");
        click(input, R.id.btn_check);
        // With valid input and no login, check opens the login screen instead of the results.
        follow(input, UserLoginActivity.class);
    }

    @Test
    public void caseDetailShowsTheCaseAndItsCounsellor() throws Exception {
        // The detail screen takes the case id, title and share URL as extras.
        Intent intent = new Intent().putExtra("id", "3").putExtra("title", "offer详情")
                .putExtra("share_url", "http://www.app.example/case/3/");
        ChooseSchoolDetailActivity detail = start(ChooseSchoolDetailActivity.class, intent);

        // The fields fill in after a load, so the test waits until the school title is non-empty.
        waitFor(() -> text(detail, R.id.school_title).length() > 0);
        assertEquals("伦敦政治经济学院、帝国理工学院", text(detail, R.id.school_title));
        assertEquals("国内就读院校: 复旦大学", text(detail, R.id.student_school));
        assertEquals("GPA 3.6, ielts 7.0", text(detail, R.id.student_grade));
        assertEquals("李老师", text(detail, R.id.search_counselor_name));
    }
}
