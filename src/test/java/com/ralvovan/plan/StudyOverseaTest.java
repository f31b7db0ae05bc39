/*
 * Tests the visa-service input and the free-apply screen, both of which store an application on
 * the fake server, told apart by qudao_details. Each picks its fields through list dialogs and the
 * year picker, then submits. The free-apply test logs in by e-mail, so it must bind a phone before
 * its plan is shown. The last test checks each screen's missing-country message and that a
 * counselor's submit is refused.
 */
package com.ralvovan.plan;

import android.content.Intent;
import android.view.View;

import com.ralvovan.FreeApplyActivity;
import com.ralvovan.R;
import com.ralvovan.server.Accounts;
import com.ralvovan.ui.abroadplan.ScanProcess;
import com.ralvovan.visaservice.InputActivity;
import com.ralvovan.visaservice.ResultActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StudyOverseaTest extends PlanCase {

    /**
     * The year that pickYear is expected to accept, compared with the stored and shown values.
     */
    private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Test
    public void visaApplicationIsStored() throws Exception {
        // A phone-number account already has a mobile, and this test answers no binding dialog.
        login("13800000001", Accounts.STUDENT);
        InputActivity input = start(InputActivity.class, new Intent());
        pick(input, R.id.layout_enter_country, 1); // 英国
        pick(input, R.id.layout_enter_state, 0); // 在读学生
        pickYear(input, R.id.layout_enter_time);
        pick(input, R.id.layout_enter_purpose, 0); // 留学

        click(input, R.id.next);

        follow(input, ResultActivity.class);
        Map<String, Object> application = server.plans.applications.get(0);
        assertEquals("英国", application.get("country"));
        assertEquals("在读学生", application.get("current_grade"));
        assertEquals("留学", application.get("apply_education"));
        assertEquals(year, application.get("planning_year"));
        assertEquals("签证服务", application.get("qudao_details"));
    }

    @Test
    public void freeApplyMakesThePlanOnceThePhoneIsBound() throws Exception {
        Map<String, Object> user = login("xiaoming@mail.example", Accounts.STUDENT);
        FreeApplyActivity free = start(FreeApplyActivity.class, new Intent());
        pick(free, R.id.layout_enter_country, 0); // 美国
        pick(free, R.id.layout_enter_degree, 2); // 硕士
        pick(free, R.id.layout_enter_grade, 10); // 大四
        pickYear(free, R.id.layout_enter_time);

        click(free, R.id.next);
        // The e-mail account has no mobile, so the submit shows the binding dialog first.
        bindPhone("13900000002", true);

        // The result appears in place on this screen, not as a new activity, so the test waits for
        // it to become visible.
        waitFor(() -> free.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals(year + "年美国硕士留学方案已生成", text(free, R.id.text_view_result));
        assertEquals("留学申请", server.plans.applications.get(0).get("qudao_details"));
        assertEquals("13900000002", user.get("mobile"));
        click(free, R.id.view_scan_process);
        ScanProcess process = follow(free, ScanProcess.class);
        assertEquals(year + "年美国硕士申请流程", text(process, R.id.text_view_title));
    }

    @Test
    public void eachFieldIsNeededAndOnlyStudentsApply() throws Exception {
        InputActivity visa = start(InputActivity.class, new Intent());
        click(visa, R.id.next);
        // The visa screen reports a missing field in a dialog, the free-apply screen in a toast.
        assertEquals("您还未选择申请国家", dialogMessage());
        FreeApplyActivity free = start(FreeApplyActivity.class, new Intent());
        click(free, R.id.next);
        assertEquals("您还未选择申请国家", toast());

        // Logged in after the screen started; a counselor is refused at submit, and nothing is
        // stored.
        login("advisor@mail.example", Accounts.COUNSELOR);
        pick(free, R.id.layout_enter_country, 0);
        pick(free, R.id.layout_enter_degree, 2);
        pick(free, R.id.layout_enter_grade, 10);
        pickYear(free, R.id.layout_enter_time);
        click(free, R.id.next);
        assertEquals("此功能仅对学员开放", toast());
        assertTrue(server.plans.applications.isEmpty());
    }
}
