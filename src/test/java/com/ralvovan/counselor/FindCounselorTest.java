/*
 * Robolectric tests of the counsellor search list. openList waits until the country filter has
 * more than one option and the list has an adapter. pick then selects a filter option by its text,
 * the way a tap would. The country, city and sort filters and the name search all act on the same
 * list, whose row names name reads back. The last test reopens the screen with the API unreachable
 * and still expects filter options.
 */
package com.ralvovan.counselor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvovan.AppTestCase;
import com.ralvovan.R;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.view.ViewLeft;

import org.junit.Test;

import static com.ralvovan.search.Screens.open;
import static com.ralvovan.search.Screens.rowText;
import static com.ralvovan.search.Screens.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Find a counsellor by country, city, name, in an order. */
public class FindCounselorTest extends AppTestCase {

    private SearchCounselorActivity openList() throws Exception {
        // FragmentItem1 opens the screen with a plain intent
        SearchCounselorActivity activity = open(SearchCounselorActivity.class);
        waitFor(() -> options(activity.countryView).getCount() > 1 && list(activity).getAdapter() != null);
        return activity;
    }

    private static ListView options(ViewLeft view) {
        // The option list is the first child of the ViewLeft filter view.
        return (ListView) view.getChildAt(0);
    }

    private static ListView list(SearchCounselorActivity activity) {
        return activity.findViewById(R.id.content_view);
    }

    /** Picks the option of the filter that shows the text, as a tap on it does. */
    private static void pick(ViewLeft view, String text) {
        ListView options = options(view);
        for (int i = 0; i < options.getCount(); i++) {
            // Options are matched by their TextEntity text and the first match is clicked, with
            // its position also passed as the id; no match fails the test.
            if (text.equals(((TextEntity) options.getAdapter().getItem(i)).getText())) {
                options.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private static String name(SearchCounselorActivity activity, int position) {
        return rowText(list(activity), position, R.id.search_counselor_name);
    }

    @Test
    public void filterByCountryAndCityThenOpenOne() throws Exception {
        SearchCounselorActivity activity = openList();
        // With no filter, the first page shows min(10, seeded counsellors): at most ten rows.
        assertEquals(Math.min(10, server.counselors.counselors().size()), list(activity).getAdapter().getCount());
        pick(activity.countryView, "英国");
        // Filters stack: the country narrows the list to two counsellors, and the city then leaves
        // one.
        waitFor(() -> list(activity).getAdapter().getCount() == 2);
        pick(activity.cityView, "北京");
        waitFor(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("孙老师", name(activity, 0));
        list(activity).performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CounselorInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.accounts.find("advisor.sun@app.example").get("uid"), page.getStringExtra("id"));
    }

    @Test
    public void sortNameSearchAndNoResult() throws Exception {
        SearchCounselorActivity activity = openList();
        pick(activity.countryView, "澳大利亚");
        waitFor(() -> list(activity).getAdapter().getCount() == 2);
        // The two sort options put a different one of the same two counsellors first.
        pick(activity.sortView, "服务年限最长");
        waitFor(() -> "刘老师".equals(name(activity, 0)));
        pick(activity.sortView, "帮助学生最多");
        waitFor(() -> "李老师".equals(name(activity, 0)));
        // Going back to all countries widens the list, and the name search then leaves one row.
        pick(activity.countryView, "全部国家");
        waitFor(() -> list(activity).getAdapter().getCount() > 2);
        search(activity, R.id.input_search_counselor, "张");
        waitFor(() -> list(activity).getAdapter().getCount() == 1 && "张老师".equals(name(activity, 0)));
        pick(activity.cityView, "上海");
        // Adding a city that no counsellor named "张" matches shows error_view instead of rows.
        waitFor(() -> activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void filtersComeFromTheCacheWhenOffline() throws Exception {
        openList();
        // With the API host unreachable, the reopened screen must still fill the country options
        // left by the first, online open.
        System.setProperty(ApiClient.HOST_PROPERTY, "http://127.0.0.1:1");
        SearchCounselorActivity offline = open(SearchCounselorActivity.class);
        waitFor(() -> options(offline.countryView).getCount() > 1);
        pick(offline.countryView, "英国");
    }
}
