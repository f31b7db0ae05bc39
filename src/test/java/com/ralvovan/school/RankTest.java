/*
 * Robolectric tests that drive each school rank screen through its views and check its lists
 * against data from the test server that AppTestCase provides. A test starts a screen with start,
 * then acts through clicks, ExpandTabView picks, the filter popup, the search screen or pull
 * gestures. It then checks the content_view list with assertNames, which waits until the names
 * match in order. Screens that a click opens are read with next, which checks the class of the
 * last started intent. The paging test adds schools to server.colleges.usaColleges before starting
 * the screen, because the list is loaded while the screen starts.
 */
package com.ralvovan.school;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.school.detail.AmericaCollegeDetailActivity;
import com.ralvovan.school.rank.AmericaCollegeRankActivity;
import com.ralvovan.school.rank.AmericaHighSchoolRankActivity;
import com.ralvovan.school.rank.EnglishCollegeRankActivity;
import com.ralvovan.school.rank.MajorRankActivity;
import com.ralvovan.school.rank.RankAccessActivity;
import com.ralvovan.school.rank.SchoolSearchActivity;
import com.ralvovan.school.rank.WorldRankActivity;
import com.ralvovan.storage.UserSession;
import com.ralvovan.view.ExpandTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RankTest extends SchoolCase {

    /**
     * Names of the default America college list, in the order of the rank column
     * "2","5","5","23","23","32","60" checked below. Tests compare against it first so that a
     * later change in order can be traced to their own action.
     */
    private static final String[] NATIONAL = {"哈佛大学", "斯坦福大学", "哥伦比亚大学", "南加州大学", "加州大学洛杉矶分校", "纽约大学", "普渡大学"};

    @Test
    public void rankEntryOpensEachRank() {
        RankAccessActivity access = start(RankAccessActivity.class);
        // entries and screens are parallel arrays: entry i must open screens[i], so both need the
        // same length and order.
        int[] entries = {R.id.view_rank_america, R.id.view_rank_america_high, R.id.view_rank_english, R.id.view_rank_world, R.id.view_rank_major};
        Class<?>[] screens = {AmericaCollegeRankActivity.class, AmericaHighSchoolRankActivity.class, EnglishCollegeRankActivity.class,
                WorldRankActivity.class, MajorRankActivity.class};
        for (int i = 0; i < entries.length; i++) {
            access.findViewById(entries[i]).performClick();
            // Each click is checked right after it is made, so the intent read is the one that
            // click started.
            next(access, (Class<? extends Activity>) screens[i]);
        }
    }

    @Test
    public void backClosesTheOtherRanks() {
        // Only these four screens are covered here; the America college rank screen is left out of
        // this loop.
        for (Class<? extends Activity> screen : Arrays.asList(AmericaHighSchoolRankActivity.class,
                EnglishCollegeRankActivity.class, WorldRankActivity.class, MajorRankActivity.class)) {
            Activity rank = start(screen);
            rank.findViewById(R.id.view_back).performClick();
            // The screen's simple name is the assertion message, so a failure tells which screen
            // stayed open.
            assertTrue(screen.getSimpleName(), rank.isFinishing());
        }
    }

    @Test
    public void homeBannerStartsWithTheRankPages() {
        MainActivity main = start(MainActivity.class);
        // The slide show's first child is taken as the container of banner pages, and its first
        // child is the page clicked.
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slide_show_view)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent browser = next(main, BrowserShareActivity.class);
        assertEquals("美国大学排名", browser.getStringExtra("title"));
        assertEquals("http://www.ralvovan.com/rank/usa_undergraduates/", browser.getStringExtra("access_url"));
    }

    @Test
    public void americaCollegeRankListsByNationalRankAndOpensTheSchool() throws Exception {
        AmericaCollegeRankActivity rank = start(AmericaCollegeRankActivity.class);
        assertNames(rank, NATIONAL);
        ListView list = (ListView) rank.findViewById(R.id.content_view);
        // Schools with equal ranks, such as the two at "5", keep the order that NATIONAL lists.
        assertEquals(Arrays.asList("2", "5", "5", "23", "23", "32", "60"), column(list, R.id.rank_text_view));

        // The row view comes from the adapter because the test never lays out the list; position 2
        // and id 2 both point at the third row, 哥伦比亚大学.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent detail = next(rank, AmericaCollegeDetailActivity.class);
        assertEquals("u3", detail.getStringExtra("id"));
        assertEquals("哥伦比亚大学", detail.getStringExtra("chineseName"));
    }

    @Test
    public void americaCollegeRankShowsOneListAgainWhenRecreated() throws Exception {
        // setup runs the screen through create, start and resume; recreate then rebuilds it as a
        // configuration change would.
        ActivityController<AmericaCollegeRankActivity> controller = Robolectric.buildActivity(AmericaCollegeRankActivity.class).setup();
        assertNames(controller.get(), NATIONAL);
        AmericaCollegeRankActivity rank = controller.recreate().get();
        assertNames(rank, NATIONAL);
        // A single child in the container shows the rebuilt screen did not add its list a second
        // time.
        assertEquals(1, ((ViewGroup) rank.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void americaCollegeSortOptionOrdersByThatField() throws Exception {
        AmericaCollegeRankActivity rank = start(AmericaCollegeRankActivity.class);
        assertNames(rank, NATIONAL);
        // Option 1 of tab 0 sorts by the field whose title then shows on that tab; only the first
        // two schools swap places.
        pick(rank, R.id.expand_view, 0, 1);
        assertNames(rank, "斯坦福大学", "哈佛大学", "哥伦比亚大学", "南加州大学", "加州大学洛杉矶分校", "纽约大学", "普渡大学");
        assertEquals("录取率", tab(rank, R.id.expand_view));
    }

    @Test
    public void americaCollegeRankBoardOrdersAndShowsThatRank() throws Exception {
        AmericaCollegeRankActivity rank = start(AmericaCollegeRankActivity.class);
        assertNames(rank, NATIONAL);
        // Option 4 of the title tab switches the board: 南加州大学 falls to the end, and the rank
        // column shows that board's numbers.
        pick(rank, R.id.title_expand_tab_view, 0, 4);
        assertNames(rank, "斯坦福大学", "哈佛大学", "哥伦比亚大学", "加州大学洛杉矶分校", "纽约大学", "普渡大学", "南加州大学");
        ListView list = (ListView) rank.findViewById(R.id.content_view);
        assertEquals(Arrays.asList("2", "3", "18", "31", "43", "92", "130"), column(list, R.id.rank_text_view));
        assertEquals("QS世界大学排名", tab(rank, R.id.title_expand_tab_view));
    }

    @Test
    public void americaCollegeFilterChecksInputThenFilters() throws Exception {
        AmericaCollegeRankActivity rank = start(AmericaCollegeRankActivity.class);
        assertNames(rank, NATIONAL);
        rank.findViewById(R.id.filter_toggle_button).performClick();
        // popup() returns the latest popup of the application; the later rounds of this test keep
        // using the content view read here.
        View filter = popup().getContentView();
        ((CheckBox) filter.findViewById(R.id.check_box_1)).setChecked(true);
        filter.findViewById(R.id.btn_confirm).performClick();
        assertNames(rank, "加州大学洛杉矶分校");

        // Minimum 50 above maximum 10 is an invalid range, so the confirm below must be refused.
        rank.findViewById(R.id.filter_toggle_button).performClick();
        ((CheckBox) filter.findViewById(R.id.check_box_4)).setChecked(true);
        ((EditText) filter.findViewById(R.id.edit_text_1)).setText("50");
        ((EditText) filter.findViewById(R.id.edit_text_2)).setText("10");
        filter.findViewById(R.id.btn_confirm).performClick();
        assertEquals("最小排名不能大于最大排名", toast());
        // The refused confirm shows a toast and leaves the popup open so the input can be
        // corrected.
        assertTrue(popup().isShowing());
        // help1 opens an alert dialog whose message is the string school_rank_tip_1.
        filter.findViewById(R.id.help1).performClick();
        assertEquals(rank.getString(R.string.school_rank_tip_1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) filter.findViewById(R.id.edit_text_1)).setText("");
        ((EditText) filter.findViewById(R.id.edit_text_2)).setText("100");
        // An empty minimum with maximum 100 passes the check and adds 普渡大学 to the earlier result.
        filter.findViewById(R.id.btn_confirm).performClick();
        assertNames(rank, "加州大学洛杉矶分校", "普渡大学");
    }

    @Test
    public void searchByNameNarrowsTheRankAndKeepsHistory() throws Exception {
        AmericaCollegeRankActivity rank = start(AmericaCollegeRankActivity.class);
        assertNames(rank, NATIONAL);
        rank.findViewById(R.id.search).performClick();
        Intent open = next(rank, SchoolSearchActivity.class);
        // Robolectric only records the started intent, so the search screen is started here with
        // that same intent.
        SchoolSearchActivity search = start(SchoolSearchActivity.class, open);
        EditText input = (EditText) search.findViewById(R.id.input_search);
        input.setText("加州");
        // The IME search action submits the keyword and finishes the search screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        // The search screen's result intent is handed back to the rank screen with RESULT_OK, the
        // step the platform would take.
        shadowOf(rank).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertNames(rank, "南加州大学", "加州大学洛杉矶分校");
        // The keyword is stored under school_rank_history_keys, which the next search screen
        // reads.
        assertEquals("加州", UserSession.getString("school_rank_history_keys"));

        SchoolSearchActivity again = start(SchoolSearchActivity.class, open);
        ListView history = (ListView) again.findViewById(R.id.history_list_view);
        assertEquals(View.VISIBLE, again.findViewById(R.id.clear_history_btn).getVisibility());
        // Tapping history row 0 returns its keyword as search_key without typing it again.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        assertEquals("加州", shadowOf(again).getResultIntent().getStringExtra("search_key"));
    }

    @Test
    public void highSchoolRankFiltersByRegionAndSortsByOption() throws Exception {
        AmericaHighSchoolRankActivity rank = start(AmericaHighSchoolRankActivity.class);
        assertNames(rank, "菲利普斯埃克塞特学院", "菲利普斯安多佛中学", "劳伦斯威尔中学", "撒切尔中学", "克兰布鲁克中学", "圣马克中学");
        // Option 3 of the sort tab reorders all six schools; the region pick below then narrows
        // them to three.
        pick(rank, R.id.expand_view, 0, 3);
        assertNames(rank, "圣马克中学", "克兰布鲁克中学", "菲利普斯埃克塞特学院", "菲利普斯安多佛中学", "撒切尔中学", "劳伦斯威尔中学");
        pick(rank, R.id.title_expand_tab_view, 0, 1);
        assertNames(rank, "菲利普斯埃克塞特学院", "菲利普斯安多佛中学", "劳伦斯威尔中学");
        assertEquals("东北部高中排名", tab(rank, R.id.title_expand_tab_view));
    }

    @Test
    public void highSchoolFilterTakesBoardingTypeAndFeeInTenThousands() throws Exception {
        AmericaHighSchoolRankActivity rank = start(AmericaHighSchoolRankActivity.class);
        assertNames(rank, "菲利普斯埃克塞特学院", "菲利普斯安多佛中学", "劳伦斯威尔中学", "撒切尔中学", "克兰布鲁克中学", "圣马克中学");
        rank.findViewById(R.id.filter_toggle_button).performClick();
        View filter = popup().getContentView();
        ((CheckBox) filter.findViewById(R.id.check_box_2)).setChecked(true);
        // Checking check_box_2 alone leaves two schools.
        filter.findViewById(R.id.btn_confirm).performClick();
        assertNames(rank, "克兰布鲁克中学", "圣马克中学");
        rank.findViewById(R.id.filter_toggle_button).performClick();
        ((EditText) filter.findViewById(R.id.edit_text_8)).setText("4");
        filter.findViewById(R.id.btn_confirm).performClick();
        assertNames(rank, "圣马克中学");
    }

    @Test
    public void englishCollegeRankSortsByBoardAndIelts() throws Exception {
        EnglishCollegeRankActivity rank = start(EnglishCollegeRankActivity.class);
        assertNames(rank, "剑桥大学", "牛津大学", "帝国理工学院", "伦敦政治经济学院", "利兹大学");
        // Option 1 of the title tab changes the board, which swaps two schools and gives the rank
        // column 1,2,3,4,12.
        pick(rank, R.id.title_expand_tab_view, 0, 1);
        assertNames(rank, "剑桥大学", "牛津大学", "伦敦政治经济学院", "帝国理工学院", "利兹大学");
        ListView list = (ListView) rank.findViewById(R.id.content_view);
        assertEquals(Arrays.asList("1", "2", "3", "4", "12"), column(list, R.id.rank_text_view));
        // Option 1 of the sort tab reorders the five schools under the board chosen above.
        pick(rank, R.id.expand_view, 0, 1);
        assertNames(rank, "利兹大学", "牛津大学", "伦敦政治经济学院", "帝国理工学院", "剑桥大学");
    }

    @Test
    public void englishCollegeFilterKeepsTheRankRange() throws Exception {
        EnglishCollegeRankActivity rank = start(EnglishCollegeRankActivity.class);
        assertNames(rank, "剑桥大学", "牛津大学", "帝国理工学院", "伦敦政治经济学院", "利兹大学");
        rank.findViewById(R.id.filter_toggle_button).performClick();
        View filter = popup().getContentView();
        ((EditText) filter.findViewById(R.id.edit_text_2)).setText("3");
        ((EditText) filter.findViewById(R.id.edit_text_4)).setText("7");
        // edit_text_2 at 3 and edit_text_4 at 7 leave only the two schools between them.
        filter.findViewById(R.id.btn_confirm).performClick();
        assertNames(rank, "牛津大学", "帝国理工学院");
    }

    @Test
    public void worldRankFiltersByCountryReversesAndSwitchesBoard() throws Exception {
        WorldRankActivity rank = start(WorldRankActivity.class);
        assertNames(rank, "麻省理工学院", "斯坦福大学", "哈佛大学", "剑桥大学", "牛津大学", "帝国理工学院", "哥伦比亚大学",
                "多伦多大学", "墨尔本大学", "加州大学洛杉矶分校");
        // Option 1 of tab 1 keeps the five schools of one country.
        pick(rank, R.id.expand_view, 1, 1);
        assertNames(rank, "麻省理工学院", "斯坦福大学", "哈佛大学", "哥伦比亚大学", "加州大学洛杉矶分校");
        // Option 1 of tab 0 reverses the order, so the rank column reads 10,7,3,2,1.
        pick(rank, R.id.expand_view, 0, 1);
        assertNames(rank, "加州大学洛杉矶分校", "哥伦比亚大学", "哈佛大学", "斯坦福大学", "麻省理工学院");
        ListView list = (ListView) rank.findViewById(R.id.content_view);
        assertEquals(Arrays.asList("10", "7", "3", "2", "1"), column(list, R.id.rank_text_view));

        // Switching the board keeps the reversed order, now by the new board's ranks; its first
        // row shows the two ratings "86" and ".1".
        pick(rank, R.id.title_expand_tab_view, 0, 1);
        assertNames(rank, "加州大学洛杉矶分校", "哥伦比亚大学", "哈佛大学", "麻省理工学院", "斯坦福大学");
        assertEquals(Arrays.asList("86", ".1"), Arrays.asList(column(list, R.id.rating_1_text_view).get(0),
                column(list, R.id.rating_2_text_view).get(0)));
        // The same pick on tab 1, made again under the new board, leaves three schools, still
        // reversed.
        pick(rank, R.id.expand_view, 1, 1);
        assertNames(rank, "帝国理工学院", "剑桥大学", "牛津大学");
    }

    @Test
    public void majorRankListsByCountryAndMajor() throws Exception {
        MajorRankActivity rank = start(MajorRankActivity.class);
        assertNames(rank, "麻省理工学院", "斯坦福大学", "加州大学伯克利分校", "卡内基梅隆大学", "哥伦比亚大学", "纽约大学");
        // Option 1 of tab 0 changes the country; option 2 of tab 1 then picks the major whose
        // title shows on tab 1.
        pick(rank, R.id.expand_view, 0, 1);
        assertNames(rank, "剑桥大学", "牛津大学", "帝国理工学院", "伦敦政治经济学院");
        pick(rank, R.id.expand_view, 1, 2);
        assertNames(rank, "帝国理工学院", "伦敦政治经济学院", "剑桥大学", "牛津大学");
        assertEquals("金融", ((ExpandTabView) rank.findViewById(R.id.expand_view)).getTitle(1));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheEnd() throws Exception {
        // Each school added for i = 8..12 copies the seventh one, so every field is filled, and
        // takes rank 60 + i, which is 68 to 72 and places it after 普渡大学 at 60; the list then holds
        // 12.
        for (int i = 8; i <= 12; i++) {
            Map<String, Object> school = new HashMap<String, Object>(server.colleges.usaColleges.get(6));
            school.put("id", "u" + i);
            school.put("chinese_name", "州立大学" + i);
            school.put("usnews_national_ranking", String.valueOf(60 + i));
            server.colleges.usaColleges.add(school);
        }
        AmericaCollegeRankActivity rank = start(AmericaCollegeRankActivity.class);
        ListView list = (ListView) rank.findViewById(R.id.content_view);
        // The first page arrives asynchronously, so the count is read only after the adapter is
        // set.
        waitFor(() -> list.getAdapter() != null);
        // Only 10 of the 12 schools arrive on the first page.
        assertEquals(10, list.getAdapter().getCount());
        // The first pull loads the last two schools, appended in rank order.
        pullUp(list);
        assertNames(rank, "哈佛大学", "斯坦福大学", "哥伦比亚大学", "南加州大学", "加州大学洛杉矶分校", "纽约大学", "普渡大学",
                "州立大学8", "州立大学9", "州立大学10", "州立大学11", "州立大学12");
        // A second pull finds nothing more: the no_more toast appears and the count stays 12.
        pullUp(list);
        waitFor(() -> rank.getString(R.string.no_more).equals(toast()));
        assertEquals(12, list.getAdapter().getCount());
    }
}
