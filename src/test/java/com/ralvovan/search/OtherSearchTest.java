/*
 * Tests for the remaining search screens. Each screen is opened through Screens.open, searched
 * with Screens.search, and checked by counting rows or reading row text. The screens with a select
 * button show a popup window, read through the application shadow's latest popup. Its grid is
 * measured and laid out, or the looper is idled, before its children are used. The school test
 * compares the list against the server fixture's UK colleges rather than fixed names. The error
 * test points the API host at an unreachable address and expects the network-failure toast.
 */
package com.ralvovan.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvovan.AppTestCase;
import com.ralvovan.HomeSearchActivity;
import com.ralvovan.R;
import com.ralvovan.UserSearchActivity;
import com.ralvovan.common.UserProfileDialog;
import com.ralvovan.counselor.CounselorInfoActivity;
import com.ralvovan.entity.SchoolSearchResult;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.storage.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static com.ralvovan.search.Screens.count;
import static com.ralvovan.search.Screens.open;
import static com.ralvovan.search.Screens.rowText;
import static com.ralvovan.search.Screens.search;
import static com.ralvovan.search.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other search screens, each started as the screen that opens it starts it. */
public class OtherSearchTest extends AppTestCase {

    @Test
    public void homeSearchScreenFiltersResultsByTab() throws Exception {
        HomeSearchActivity activity = open(HomeSearchActivity.class);
        search(activity, R.id.input_search, "美国");
        // The result layout becomes visible only once the search has returned.
        waitFor(() -> activity.findViewById(R.id.data_result_layout).getVisibility() == View.VISIBLE);
        // The keyword is cached in the session under search_key_word_cache.
        assertEquals("美国", UserSession.getString("search_key_word_cache"));
        assertEquals(1, count(activity, R.id.search_question_view));
        assertEquals(1, count(activity, R.id.search_topic_view));
        // The question tab hides the topic list. The person tab then shows no_data because no
        // person matched 美国.
        activity.findViewById(R.id.search_by_question).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.search_topic_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
        activity.findViewById(R.id.search_by_person).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void homeSearchScreenShowsTheNetworkError() throws Exception {
        HomeSearchActivity activity = open(HomeSearchActivity.class);
        // Port 1 on the loopback address refuses connections, so the search fails with the network
        // error.
        System.setProperty(ApiClient.HOST_PROPERTY, "http://127.0.0.1:1");
        search(activity, R.id.input_search, "美国");
        waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the result layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.data_result_layout).getVisibility());
    }

    @Test
    public void userSearchOpensProfileCardThenPage() throws Exception {
        UserSearchActivity activity = open(UserSearchActivity.class);
        search(activity, R.id.input_search, "孙老师");
        waitFor(() -> count(activity, R.id.search_user_view) == 1);
        ListView users = activity.findViewById(R.id.search_user_view);
        assertEquals(View.VISIBLE, users.getVisibility());
        // Clicking the single user row opens a profile card dialog rather than a page.
        users.performItemClick(null, 0, 0);
        UserProfileDialog card = (UserProfileDialog) ShadowDialog.getLatestDialog();
        assertEquals("孙老师", ((TextView) card.findViewById(R.id.user_profile_name)).getText().toString());
        card.findViewById(R.id.user_profile_home).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CounselorInfoActivity.class.getName(), page.getComponent().getClassName());
        // The profile button starts CounselorInfoActivity, passing the name as an extra.
        assertEquals("孙老师", page.getStringExtra("name"));
    }

    @Test
    public void questionListOpensQuestionAndTopicSearch() throws Exception {
        SearchQuestionActivity activity = open(SearchQuestionActivity.class);
        waitFor(() -> count(activity, R.id.content_view) > 0);
        activity.findViewById(R.id.tv_search).performClick();
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeSearchInputActivity.class.getName(), input.getComponent().getClassName());
        // The search button passes a types array of six flags to the input screen, with only the
        // first two set.
        assertArrayEquals(new boolean[] {true, true, false, false, false, false}, input.getBooleanArrayExtra("types"));
    }

    @Test
    public void schoolSearchByCountryAndName() throws Exception {
        SearchSchoolActivity activity = open(SearchSchoolActivity.class);
        ListView list = activity.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("哈佛大学", rowText(list, 0, R.id.chinese_name_text_view));
        assertEquals("录取率5.2%", rowText(list, 0, R.id.tv_admit_rate));
        activity.findViewById(R.id.iv_select).performClick();
        // The popup's first child is the list of options. Position 1 is the one that makes the
        // button read 英国 at the end of the test.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView options = (ListView) popup.getChildAt(0);
        options.getAdapter().getView(1, null, options).performClick();
        // Waits until the first row is no longer 哈佛大学, which means the list has reloaded.
        waitFor(() -> !"哈佛大学".equals(((SchoolSearchResult) list.getAdapter().getItem(0)).getChineseName()));
        assertEquals(server.colleges.ukColleges.size(), list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A substring check against the fixture list's text form, so each row's Chinese name
            // only has to appear somewhere in it.
            assertTrue(server.colleges.ukColleges.toString().contains(((SchoolSearchResult) list.getAdapter().getItem(i)).getChineseName()));
        }
        assertEquals("英国", text(activity, R.id.iv_select));
        // Searching by the English name of the second UK college must narrow the list to one row.
        search(activity, R.id.edit_text, (String) server.colleges.ukColleges.get(1).get("english_name"));
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void caseSearchByKeywordAndMajorType() throws Exception {
        SearchCaseActivity activity = open(SearchCaseActivity.class);
        waitFor(() -> count(activity, R.id.content_view) == 5);
        activity.findViewById(R.id.iv_select).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = popup.findViewById(R.id.grid_view);
        // Lays out the popup at an exact 1080 by 1920 so the grid creates its checkbox children
        // before the loop reads them.
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.check_box);
            if ("工科".equals(box.getText().toString())) {
                box.performClick();
            }
        }
        popup.findViewById(R.id.btn_confirm).performClick();
        // The 工科 filter leaves two cases, and the 土木 keyword then narrows that to one.
        waitFor(() -> count(activity, R.id.content_view) == 2);
        search(activity, R.id.edit_text, "土木");
        waitFor(() -> count(activity, R.id.content_view) == 1);
    }

    @Test
    public void caseSearchKeepsTheMajorTicksScrolledOffScreen() throws Exception {
        addCasesWithTheirOwnMajors(); // 38 cases: the list shows a page of 10
        SearchCaseActivity activity = open(SearchCaseActivity.class);
        waitFor(() -> count(activity, R.id.content_view) == 10);
        activity.findViewById(R.id.iv_select).performClick();
        ShadowLooper.idleMainLooper();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = popup.findViewById(R.id.grid_view);
        // Position 0 is asserted to be 工科 before it is ticked.
        CheckBox box = grid.getChildAt(0).findViewById(R.id.check_box);
        assertEquals("工科", box.getText().toString());
        box.performClick();
        // Scrolls the ticked row out of view. The confirm must still filter down to the two 工科
        // cases.
        grid.scrollListBy(grid.getHeight());
        ShadowLooper.idleMainLooper();
        assertTrue(grid.getFirstVisiblePosition() > 2);
        popup.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> count(activity, R.id.content_view) == 2);

        activity.findViewById(R.id.iv_select).performClick();
        ShadowLooper.idleMainLooper();
        // The reset is done while scrolled away, and ten rows means one full page of the 38 cases.
        grid.scrollListBy(grid.getHeight());
        ShadowLooper.idleMainLooper();
        popup.findViewById(R.id.btn_reset).performClick();
        popup.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> count(activity, R.id.content_view) == 10);
    }

    @Test
    public void newsSearchByTagAndKeyword() throws Exception {
        SearchNewsActivity activity = open(SearchNewsActivity.class);
        waitFor(() -> count(activity, R.id.content_view) == 2);
        RadioGroup tags = activity.findViewById(R.id.rb_news);
        // The second tag narrows the two news items to one. Adding the 美国 keyword leaves none, so
        // no_data shows.
        tags.getChildAt(1).performClick();
        waitFor(() -> count(activity, R.id.content_view) == 1);
        search(activity, R.id.edit_text, "美国");
        waitFor(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }
}
