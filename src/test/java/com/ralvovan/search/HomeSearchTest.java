/*
 * Robolectric tests of the home search: the input screen, the keyword history kept in UserSession
 * under search_key_word_cache, the result screen listing several kinds of hits, and the "more"
 * screen that pages one kind. searchFrom opens the input, submits a keyword, then opens the result
 * screen from the intent the input started. The Screens helpers open screens, submit keywords and
 * read rows and counts, and the data comes from the AppTestCase server.
 */
package com.ralvovan.search;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvovan.AppTestCase;
import com.ralvovan.R;
import com.ralvovan.server.Accounts;
import com.ralvovan.storage.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.ralvovan.search.Screens.count;
import static com.ralvovan.search.Screens.intent;
import static com.ralvovan.search.Screens.open;
import static com.ralvovan.search.Screens.rowText;
import static com.ralvovan.search.Screens.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home search (input with history, results, "more"). */
public class HomeSearchTest extends AppTestCase {

    /** Searches from the input screen (MainActivity opens it) and opens the result screen it starts. */
    private HomeSearchResultActivity searchFrom(Intent inputIntent, String keyword) {
        HomeSearchInputActivity input = open(HomeSearchInputActivity.class, inputIntent);
        search(input, R.id.input_search, keyword);
        // The result screen is started here from the intent the input queued, since Robolectric
        // only records that intent.
        return open(HomeSearchResultActivity.class, shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void searchKeepsHistoryAndShowsResults() throws Exception {
        HomeSearchResultActivity result = searchFrom(intent(HomeSearchInputActivity.class), "美国");
        // The submitted keyword is saved in the history right away.
        assertEquals("美国", UserSession.getString("search_key_word_cache"));
        ListView questions = result.findViewById(R.id.search_question_view);
        ListView topics = result.findViewById(R.id.search_topic_view);
        // Both lists load asynchronously, so their counts are read only after both adapters are
        // set.
        waitFor(() -> questions.getAdapter() != null && topics.getAdapter() != null);
        assertEquals(1, questions.getCount());
        assertEquals("美国本科申请需要准备哪些材料？", rowText(questions, 0, R.id.search_content_title));
        assertEquals(1, topics.getCount());
        assertEquals("美国留学", rowText(topics, 0, R.id.search_user_name));
        // With hits found, the no_data view stays hidden.
        assertEquals(View.GONE, result.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void historyIsKeptOnceDeletedTappedAndCleared() throws Exception {
        // History is stored as one comma-separated string, newest keyword first.
        UserSession.putString("search_key_word_cache", "托福,雅思");
        HomeSearchInputActivity input = open(HomeSearchInputActivity.class);
        // A keyword of only a space starts no result screen.
        search(input, R.id.input_search, " ");
        assertNull(shadowOf(input).getNextStartedActivity());
        search(input, R.id.input_search, "托福");
        search(input, R.id.input_search, "签证");
        // Searching "托福" again moves it to the front with no duplicate, and the new "签证" goes
        // before it.
        assertEquals("签证,托福,雅思", UserSession.getString("search_key_word_cache"));
        // Queued starts are cleared so that the check after the history tap reads only that tap's
        // intent.
        shadowOf(input).clearNextStartedActivities();

        ListView history = input.findViewById(R.id.history_list_view);
        // The delete button of row 1 removes "托福" from the saved string.
        history.getAdapter().getView(1, null, history).findViewById(R.id.view_delete).performClick();
        assertEquals("签证,雅思", UserSession.getString("search_key_word_cache"));
        // After the delete, position 1 is "雅思"; tapping it starts the result screen with that
        // keyword.
        history.performItemClick(null, 1, 1);
        assertEquals("雅思", shadowOf(input).getNextStartedActivity().getStringExtra("keyword"));

        input.findViewById(R.id.clear_history_btn).performClick();
        // Clearing removes the stored key entirely and hides the clear section.
        assertNull(UserSession.getString("search_key_word_cache"));
        assertEquals(View.GONE, input.findViewById(R.id.clear_layout).getVisibility());
    }

    @Test
    public void resultShowsCounsellorsUsersAndCasesByName() throws Exception {
        HomeSearchResultActivity result = searchFrom(intent(HomeSearchInputActivity.class), "李");
        waitFor(() -> count(result, R.id.search_counselor_view) >= 0 && count(result, R.id.search_user_view) >= 0
                && count(result, R.id.lv_case) >= 0);
        // "李" matches two counsellors, two users and one case, and no questions, so the question
        // section is hidden.
        assertEquals(2, count(result, R.id.search_counselor_view));
        assertEquals(2, count(result, R.id.search_user_view));
        assertEquals(1, count(result, R.id.lv_case));
        assertEquals(View.GONE, result.findViewById(R.id.view_question).getVisibility());
    }

    @Test
    public void newsSearchAsksOnlyForNews() throws Exception {
        // FragmentItem2 opens the input for news only
        HomeSearchResultActivity result = searchFrom(intent(HomeSearchInputActivity.class).putExtra("hint", "搜索资讯")
                .putExtra("types", new boolean[] {false, false, false, false, false, true}).putExtra("pageSize", 5), "申请");
        // Only the last of the six type flags is set, so only news is requested; two news rows
        // come back.
        waitFor(() -> count(result, R.id.search_news_view) == 2);
        assertEquals(View.GONE, result.findViewById(R.id.view_question).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.view_counselor).getVisibility());
    }

    @Test
    public void moreListsOneTypeByPages() throws Exception {
        // Twelve students named with "美国" are more than the result screen's two user rows and the
        // 10 rows of the more screen's first page.
        for (int i = 1; i <= 12; i++) {
            server.accounts.create("student" + i + "@app.example", "123456", "美国学员" + i, Accounts.STUDENT);
        }
        HomeSearchResultActivity result = searchFrom(intent(HomeSearchInputActivity.class), "美国");
        waitFor(() -> count(result, R.id.search_user_view) == 2);
        result.findViewById(R.id.student_more).performClick();
        HomeSearchResultMoreActivity more = open(HomeSearchResultMoreActivity.class, shadowOf(result).getNextStartedActivity());
        waitFor(() -> count(more, R.id.content_view) == 10);
        // onLoadMore is called directly with the screen's refresh layout instead of a pull
        // gesture; the second page adds the last two students.
        more.onLoadMore(more.refreshLayout);
        waitFor(() -> count(more, R.id.content_view) == 12);
        more.onLoadMore(more.refreshLayout);
        // The third load finds nothing, shows the no_more toast and keeps 12 rows.
        waitFor(() -> more.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, count(more, R.id.content_view));
    }
}
