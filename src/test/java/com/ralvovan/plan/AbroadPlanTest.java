/*
 * Drives the two-screen study-abroad plan under Robolectric, from the intent screen through the
 * school screen to the phone-binding dialog, and checks what the fake server stores. submitPlan
 * fills both screens and submits. The first two tests then answer the binding dialog with the
 * right or a wrong code, and the third leaves fields empty to see the validation dialogs. The
 * e-mail account has no mobile until the binding succeeds.
 */
package com.ralvovan.plan;

import android.content.Intent;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.server.Accounts;
import com.ralvovan.ui.abroadplan.AbroadPlanChooseSchoolActivity;
import com.ralvovan.ui.abroadplan.AbroadPlanIntentActivity;
import com.ralvovan.ui.abroadplan.AbroadPlanResultActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AbroadPlanTest extends PlanCase {

    /** Fills both screens (美国, 大四, this year; 本科生, 男, 85-90分, 武汉大学) and submits. */
    private AbroadPlanChooseSchoolActivity submitPlan() throws Exception {
        AbroadPlanIntentActivity intent = start(AbroadPlanIntentActivity.class, new Intent());
        pick(intent, R.id.intent_country, 0);
        // Index 10 of the grade list; the stored plan below records it as "11".
        pick(intent, R.id.intent_grade, 10);
        // pickYear accepts the picker's year, so the expected title later is built from the
        // current calendar year.
        pickYear(intent, R.id.intent_time);
        click(intent, R.id.next);
        AbroadPlanChooseSchoolActivity school = follow(intent, AbroadPlanChooseSchoolActivity.class);
        choose(school, R.id.choose_school_type, 1);
        choose(school, R.id.choose_school_type_sex, 0);
        pick(school, R.id.choose_school_score, 1);
        ((TextView) school.findViewById(R.id.choose_school_school)).setText("武汉大学");
        click(school, R.id.next);
        return school;
    }

    @Test
    public void planIsStoredOnceThePhoneIsBound() throws Exception {
        Map<String, Object> user = login("xiaoming@mail.example", Accounts.STUDENT);

        AbroadPlanChooseSchoolActivity school = submitPlan();
        // Must come after the submit: it answers the BindPhoneDialog that the submit leaves
        // showing.
        bindPhone("13900000002", true);

        // The result screen is expected to start only once the code is accepted.
        AbroadPlanResultActivity result = follow(school, AbroadPlanResultActivity.class);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("task" + year + "年美国研究生", text(result, R.id.task));
        Map<String, Object> plan = server.plans.plans.get(0);
        assertEquals("85-90分", plan.get("gpa"));
        assertEquals("武汉大学", plan.get("current_school"));
        assertEquals("11", plan.get("current_grade"));
        assertEquals("13900000002", user.get("mobile"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Map<String, Object> user = login("xiaoming@mail.example", Accounts.STUDENT);

        AbroadPlanChooseSchoolActivity school = submitPlan();
        bindPhone("13900000002", false);

        // The code is checked asynchronously, so the test waits for the toast before asserting
        // that nothing was stored, no mobile was set and no screen was started.
        waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(server.plans.plans.isEmpty());
        assertNull(user.get("mobile"));
        assertNull(shadowOf(school).peekNextStartedActivity());
    }

    @Test
    public void unchosenFieldsGetTheirDialogs() throws Exception {
        AbroadPlanIntentActivity intent = start(AbroadPlanIntentActivity.class, new Intent());
        click(intent, R.id.next);
        assertEquals("您还未选择国家", dialogMessage());
        pick(intent, R.id.intent_country, 0);
        click(intent, R.id.next);
        assertEquals("您还未选择目前就读年级", dialogMessage());

        // The school screen is started on its own with an empty Intent, so its first check is
        // tested apart from the intent screen.
        AbroadPlanChooseSchoolActivity school = start(AbroadPlanChooseSchoolActivity.class, new Intent());
        click(school, R.id.next);
        assertEquals("您还未选择申请者类别", dialogMessage());
    }
}
