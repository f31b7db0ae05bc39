/*
 * Checks the school detail screens for American colleges, American high schools, British colleges
 * and the web-based school page. Each screen is started with the id and name extras that a rank
 * list sends. The tests wait for the scroll view or a list adapter to show that the asynchronous
 * load has finished, then compare view text with the school data the server object holds. They
 * reach the more pages by starting the intent that next returns, and they check what the server
 * recorded for consultations, bookings and follows.
 */
package com.ralvovan.school;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.counselor.CounselorInfoActivity;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.school.detail.AmericaCollegeDetailActivity;
import com.ralvovan.school.detail.AmericaCollegeMoreDetailActivity;
import com.ralvovan.school.detail.AmericaHighSchoolDetailActivity;
import com.ralvovan.school.detail.AmericaHighSchoolMoreDetailActivity;
import com.ralvovan.school.detail.AmericaHighSchoolMoreUniversityActivity;
import com.ralvovan.school.detail.EnglishCollegeDetailActivity;
import com.ralvovan.school.detail.EnglishCollegeMoreMajorsActivity;
import com.ralvovan.school.detail.SchoolDetailActivity;
import com.ralvovan.school.detail.SchoolMoreCounselorActivity;
import com.ralvovan.school.detail.SchoolMoreQuestionActivity;
import com.ralvovan.server.Accounts;
import com.ralvovan.view.tag.TagCloudLayout;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits from SchoolCase for starting screens, reading started intents with next, logging in by
 * account and role, and reading list columns.
 */
public class DetailTest extends SchoolCase {

    /** The intent a rank list sends for one of its schools. */
    static Intent detail(Class<? extends Activity> screen, String id, String name) {
        // Uses the extra key chineseName, while SchoolDetailActivity further down takes
        // chinese_name, so the key depends on the screen.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("chineseName", name);
    }

    @Test
    public void americaCollegeDetailShowsTheSchoolAndItsMajorsChart() throws Exception {
        AmericaCollegeDetailActivity school = start(AmericaCollegeDetailActivity.class, detail(AmericaCollegeDetailActivity.class, "u3", "哥伦比亚大学"));
        // The scroll view stays hidden until the detail reply arrives; the unknown-school test
        // relies on this too.
        waitFor(() -> school.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("Columbia University", text(school, R.id.text_view_english_name));
        assertEquals("5", text(school, R.id.text_view_national_rank));
        assertEquals("纽约州,纽约,美国", text(school, R.id.text_view_address));
        assertEquals("EA1提前批录取截止日期: 11月1日", text(school, R.id.text_view_ea_deadline));
        assertEquals("王老师", text(school, R.id.search_counselor_name));
        TagCloudLayout tags = (TagCloudLayout) school.findViewById(R.id.tags);
        // Six tags are drawn into the cloud, and the first one gives the school type.
        assertEquals(6, tags.getChildCount());
        assertEquals("私立型", ((TextView) tags.getChildAt(0).findViewById(R.id.tag_btn)).getText().toString());
        ListView cases = (ListView) school.findViewById(R.id.lv_case);
        // The cases list loads separately from the details, so it needs its own wait.
        waitFor(() -> cases.getAdapter() != null);
        assertEquals(Arrays.asList("哥伦比亚大学"), column(cases, R.id.text_view_school));
        school.findViewById(R.id.help1).performClick();
        // help1 opens a dialog that repeats the national rank.
        assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_view_school_detail_rank_us_news)).getText().toString());

        school.findViewById(R.id.linear_layout_detail).performClick();
        // next returns the started intent without starting it, so the more page is started here
        // with that intent.
        AmericaCollegeMoreDetailActivity more = start(AmericaCollegeMoreDetailActivity.class, next(school, AmericaCollegeMoreDetailActivity.class));
        assertEquals("Columbia University", text(more, R.id.text_view_title));
        assertTrue(text(more, R.id.text_view_chinese_description).startsWith("哥伦比亚大学创建于1754年"));
        ViewGroup chart = (ViewGroup) more.findViewById(R.id.container);
        // The chart is the container's last child, after the other views.
        assertTrue(chart.getChildAt(chart.getChildCount() - 1) instanceof GraphicalView);
    }

    @Test
    public void consultationNeedsAStudentLogin() throws Exception {
        AmericaCollegeDetailActivity school = start(AmericaCollegeDetailActivity.class, detail(AmericaCollegeDetailActivity.class, "u3", "哥伦比亚大学"));
        // A guest who asks for a consultation is sent to login and shown a toast.
        school.findViewById(R.id.order_conselor_no_object).performClick();
        next(school, UserLoginActivity.class);
        waitFor(() -> "请先登录".equals(toast()));

        // A counselor is refused with a toast right away, so no wait is needed.
        login("counselor@app.example", Accounts.COUNSELOR);
        school.findViewById(R.id.order_conselor_no_object).performClick();
        assertEquals("您是顾问，无法预约", toast());

        Map<String, Object> student = login("13800000001", Accounts.STUDENT);
        school.findViewById(R.id.order_conselor_no_object).performClick();
        // The expected text is read from the app's string resource rather than written out.
        waitFor(() -> school.getString(R.string.school_detail_ask_success).equals(toast()));
        // The newest consultation is the last record, and it must carry the student's uid and the
        // school id.
        Map<String, Object> asked = server.colleges.consultations.get(server.colleges.consultations.size() - 1);
        assertEquals(Arrays.asList(student.get("uid"), "u3"), Arrays.asList(asked.get("uid"), asked.get("school_id")));
    }

    @Test
    public void highSchoolDetailOpensItsIntroductionAndUniversities() throws Exception {
        AmericaHighSchoolDetailActivity school = start(AmericaHighSchoolDetailActivity.class,
                detail(AmericaHighSchoolDetailActivity.class, "h4", "撒切尔中学"));
        waitFor(() -> school.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("加利福尼亚州,美国", text(school, R.id.text_view_address));
        assertEquals("RD正常批录取截止日期: 1月15日", text(school, R.id.text_view_rd_deadline));
        assertEquals("700", text(school, R.id.text_view_application_count));

        school.findViewById(R.id.linear_layout_detail).performClick();
        AmericaHighSchoolMoreDetailActivity more = start(AmericaHighSchoolMoreDetailActivity.class,
                next(school, AmericaHighSchoolMoreDetailActivity.class));
        assertEquals("撒切尔中学介绍", text(more, R.id.text_view_title));
        assertEquals(Arrays.asList("微积分(Calculus BC)", "物理(Physics C)", "化学(Chemistry)"),
                column((ListView) more.findViewById(R.id.list_view_ap), R.id.text_view_1));
        assertEquals(Arrays.asList("模拟联合国", "机器人社"), column((ListView) more.findViewById(R.id.list_view_ac), R.id.text_view_1));

        school.findViewById(R.id.school_detail_graduation_info_more).performClick();
        AmericaHighSchoolMoreUniversityActivity universities = start(AmericaHighSchoolMoreUniversityActivity.class,
                next(school, AmericaHighSchoolMoreUniversityActivity.class));
        assertEquals(Arrays.asList("纽约大学", "南加州大学", "加州大学洛杉矶分校"),
                column((ListView) universities.findViewById(R.id.list_view), R.id.school_name_ch));
    }

    @Test
    public void highSchoolPageBooksItsCounsellor() throws Exception {
        Object advisor = server.plans.experiences.get(0).get("uid"); // a counsellor with an admission to the school
        // Adds a record for the same uid that names this high school, so that the page has a
        // counselor to book.
        server.plans.experiences.add(Map.of("uid", advisor, "admissions", List.of(Map.of("school", "撒切尔中学"))));
        Map<String, Object> student = login("13800000002", Accounts.STUDENT);
        AmericaHighSchoolDetailActivity school = start(AmericaHighSchoolDetailActivity.class,
                detail(AmericaHighSchoolDetailActivity.class, "h4", "撒切尔中学"));
        waitFor(() -> school.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        school.findViewById(R.id.order_conselor).performClick();
        // Booking is asynchronous; exactly one booking is expected, pairing that counselor with
        // the student.
        waitFor(() -> server.counselors.bookings.size() == 1);
        assertEquals(Arrays.asList(advisor, student.get("uid")),
                Arrays.asList(server.counselors.bookings.get(0).get("advisor_uid"), server.counselors.bookings.get(0).get("uid")));
    }

    @Test
    public void englishCollegeDetailShowsMajorsByField() throws Exception {
        EnglishCollegeDetailActivity school = start(EnglishCollegeDetailActivity.class, detail(EnglishCollegeDetailActivity.class, "k1", "牛津大学"));
        waitFor(() -> school.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("University of Oxford", text(school, R.id.text_view_english_name));
        assertEquals("英国", text(school, R.id.text_view_address));

        school.findViewById(R.id.linear_layout_majors).performClick();
        EnglishCollegeMoreMajorsActivity majors = start(EnglishCollegeMoreMajorsActivity.class, next(school, EnglishCollegeMoreMajorsActivity.class));
        ListView fields = (ListView) majors.findViewById(R.id.list_view_hv);
        // The field list is shown, and the majors list starts on the first field.
        assertEquals(Arrays.asList("商科", "工程", "社会科学"), column(fields, R.id.text_view));
        ListView list = (ListView) majors.findViewById(R.id.list_view);
        assertEquals(Arrays.asList("金融学", "会计学"), column(list, R.id.text_view_1));
        // Clicking the second field's view, as the adapter builds it, switches the majors list to
        // that field.
        fields.getAdapter().getView(1, null, fields).findViewById(R.id.text_view).performClick();
        assertEquals(Arrays.asList("计算机科学", "电子工程"), column(list, R.id.text_view_1));
    }

    @Test
    public void moreCounselorsListsThoseWhoKnowTheSchool() throws Exception {
        AmericaCollegeDetailActivity school = start(AmericaCollegeDetailActivity.class, detail(AmericaCollegeDetailActivity.class, "u3", "哥伦比亚大学"));
        school.findViewById(R.id.layout_counslor_more).performClick();
        SchoolMoreCounselorActivity counselors = start(SchoolMoreCounselorActivity.class, next(school, SchoolMoreCounselorActivity.class));
        ListView list = (ListView) counselors.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("王老师"), column(list, R.id.search_counselor_name));
        // performItemClick gets a freshly built row view, with position and id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The counselor info intent carries the counselor's name in the name extra.
        assertEquals("王老师", next(counselors, CounselorInfoActivity.class).getStringExtra("name"));
    }

    @Test
    public void schoolPageShowsItsWebPageAndCasesAndRetriesAfterAnError() throws Exception {
        // This screen takes chinese_name and link extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class)
                .putExtra("id", "u3").putExtra("chinese_name", "哥伦比亚大学").putExtra("link", "http://m.app.example/school/u3.html");
        SchoolDetailActivity page = start(SchoolDetailActivity.class, intent);
        ListView list = (ListView) page.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("哥伦比亚大学", text(page, R.id.text_view_title));
        assertEquals(Arrays.asList("哥伦比亚大学"), column(list, R.id.text_view_school));
        // Row 0 of the list is the WebView itself, already loaded with the link.
        WebView web = (WebView) list.getAdapter().getView(0, null, list);
        assertEquals("http://m.app.example/school/u3.html", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An error followed by the finish callback marks the load as failed, so no_data shows.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://m.app.example/school/u3.html");
        client.onPageFinished(web, "http://m.app.example/school/u3.html");
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data).getVisibility());
        // Loading a blank page first lets the next check prove that the retry reloaded the link.
        web.loadUrl("about:blank");
        // Clicking no_data retries the link.
        page.findViewById(R.id.no_data).performClick();
        assertEquals("http://m.app.example/school/u3.html", shadowOf(web).getLastLoadedUrl());
        // A finish with no error before it shows the WebView again and hides no_data.
        client.onPageFinished(web, "http://m.app.example/school/u3.html");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void followingTheSchoolTogglesItsTopic() throws Exception {
        Intent intent = detail(AmericaCollegeDetailActivity.class, "u3", "哥伦比亚大学");
        AmericaCollegeDetailActivity guest = start(AmericaCollegeDetailActivity.class, intent);
        // A guest who taps follow is sent to login.
        guest.findViewById(R.id.text_view_submit).performClick();
        next(guest, UserLoginActivity.class);

        login("13800000001", Accounts.STUDENT);
        // A new screen after login, so the follow state comes from the server.
        AmericaCollegeDetailActivity school = start(AmericaCollegeDetailActivity.class, intent);
        waitFor(() -> "关注".equals(text(school, R.id.text_view_submit)));
        school.findViewById(R.id.text_view_submit).performClick();
        waitFor(() -> "已关注".equals(text(school, R.id.text_view_submit)));
        assertEquals("关注成功", toast());

        // A third screen already shows followed, which proves the follow was stored; tapping it
        // again unfollows.
        AmericaCollegeDetailActivity again = start(AmericaCollegeDetailActivity.class, intent);
        waitFor(() -> "已关注".equals(text(again, R.id.text_view_submit)));
        again.findViewById(R.id.text_view_submit).performClick();
        waitFor(() -> "关注".equals(text(again, R.id.text_view_submit)));
        assertEquals("取消成功", toast());
    }

    @Test
    public void schoolQuestionsAreThoseTaggedWithIt() throws Exception {
        // Both questions carry this school's tag; the third argument lists the tags, separated by
        // commas.
        ask("13800000002", "撒切尔中学的住宿条件怎么样？", "撒切尔中学");
        ask("13800000003", "撒切尔中学要求SSAT多少分？", "撒切尔中学,美国留学");
        AmericaHighSchoolDetailActivity school = start(AmericaHighSchoolDetailActivity.class,
                detail(AmericaHighSchoolDetailActivity.class, "h4", "撒切尔中学"));
        // The first question row fills asynchronously, so the wait is on its title being
        // non-empty.
        waitFor(() -> text(school, R.id.question_title).length() > 0);
        // The question asked second is shown first.
        assertEquals("撒切尔中学要求SSAT多少分？", text(school, R.id.question_title));
        assertEquals("小红 提出了该问题", text(school, R.id.answer_user_name));

        school.findViewById(R.id.layout_quetion_more).performClick();
        SchoolMoreQuestionActivity more = start(SchoolMoreQuestionActivity.class, next(school, SchoolMoreQuestionActivity.class));
        ListView list = (ListView) more.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        // The more page lists both questions, newest first.
        assertEquals(Arrays.asList("撒切尔中学要求SSAT多少分？", "撒切尔中学的住宿条件怎么样？"), column(list, R.id.question_title));
    }

    @Test
    public void unknownSchoolShowsTheServerError() throws Exception {
        // No school has the id u99, so the server's error is shown as a toast and the content
        // stays hidden.
        AmericaCollegeDetailActivity school = start(AmericaCollegeDetailActivity.class, detail(AmericaCollegeDetailActivity.class, "u99", "不存在大学"));
        waitFor(() -> "学校不存在".equals(toast()));
        assertEquals(View.GONE, school.findViewById(R.id.scroll_view).getVisibility());
    }
}
