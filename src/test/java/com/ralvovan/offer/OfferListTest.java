/*
 * Robolectric tests for the second main tab's list of cases. Each test starts MainActivity,
 * switches tabs by clicking its radio buttons, then checks row text, the intents that get started
 * and the screens that open next. openOfferTab is the shared entry point: it stores the started
 * activity in main, and the tests read from main afterwards through the shown, popup and follow
 * calls. The filter tests open the select popup, tick a major in its grid and confirm, then wait
 * for the adapter count to drop. They then reset, confirm again and wait for the full count to
 * come back. The last test follows the tab's search button through the input, result, detail and
 * more-cases screens.
 */
package com.ralvovan.offer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.counselor.CounselorMoreSuccessCaseActivity;
import com.ralvovan.mood.MoodCase;
import com.ralvovan.search.HomeSearchInputActivity;
import com.ralvovan.search.HomeSearchResultActivity;
import com.ralvovan.successcase.CaseDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferListTest extends MoodCase {

    /**
     * Set by openOfferTab, or directly in the interest-tag test. Every later lookup of views,
     * popups and started activities goes through this activity.
     */
    private MainActivity main;

    private ListView openOfferTab() throws Exception {
        main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        main.findViewById(R.id.radio_btn_2).performClick();
        // The condition checks shown(...) for null before casting, so a view that isn't there yet
        // just means another poll instead of a thrown exception. Waiting for the adapter too keeps
        // later getAdapter() calls from returning null.
        waitFor(() -> shown(main, R.id.content_view) != null && ((ListView) shown(main, R.id.content_view)).getAdapter() != null);
        // the tab's first load and its onResume refresh both run; a late one would undo a filter
        answerRequests();
        return shown(main, R.id.content_view);
    }

    @Test
    public void secondTabListsTheCasesThatOpenAndShare() throws Exception {
        ListView list = openOfferTab();
        // The unfiltered list holds five cases.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("小周", rowText(list, 0, R.id.tv_name));
        assertEquals("墨尔本大学", rowText(list, 0, R.id.tv_school_chinese));
        assertEquals("土木工程  硕士", rowText(list, 0, R.id.tv_school_major));

        // Builds the fifth row straight from the adapter with no view to recycle. This works
        // whether or not that row is laid out on screen, and the same row object is used for both
        // the share click and the row click.
        View row = list.getAdapter().getView(4, null, list);
        row.findViewById(R.id.tv_share).performClick();
        // The started intent wraps the actual send intent under EXTRA_INTENT, so the subject is
        // read from the inner intent.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("又一枚哥伦比亚大学Offer，快来案例中心饱览全球名校Offer", send.getStringExtra(Intent.EXTRA_SUBJECT));
        row.performClick();
        CaseDetailActivity detail = follow(main, CaseDetailActivity.class);
        // The detail screen fills in its fields after a load, so the test polls for the student
        // name before checking the title.
        waitFor(() -> "小王".equals(text(detail, R.id.text_view_student_name)));
        assertEquals("美国硕士", text(detail, R.id.text_view_title));
    }

    @Test
    public void majorGridFiltersTheListAndResetShowsAll() throws Exception {
        ListView list = openOfferTab();
        shown(main, R.id.iv_select).performClick();
        GridView grid = popup(R.id.grid_view);
        View content = grid.getRootView();
        // The popup content is measured at an exact width of 320 and a height of at most 470, then
        // laid out. A GridView only creates child views during layout, so without this
        // getChildCount would be 0.
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 320, content.getMeasuredHeight());
        assertEquals(3, grid.getChildCount());
        // Finds the checkbox by its label rather than its position, so the order of the majors
        // doesn't matter here.
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.check_box);
            if ("商科".equals(box.getText().toString())) {
                box.performClick();
            }
        }
        popup(R.id.btn_confirm).performClick();
        // The 商科 filter leaves two cases, 小陈 first and then 小王.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("小陈", rowText(list, 0, R.id.tv_name));
        assertEquals("小王", rowText(list, 1, R.id.tv_name));

        shown(main, R.id.iv_select).performClick();
        // Reset followed by confirm must bring back all five cases.
        popup(R.id.btn_reset).performClick();
        popup(R.id.btn_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
    }

    @Test
    public void majorGridKeepsTheTicksScrolledOffScreen() throws Exception {
        addCasesWithTheirOwnMajors(); // 38 cases: the list shows a page of 10
        ListView list = openOfferTab();
        shown(main, R.id.iv_select).performClick();
        // Runs the queued main-thread work so the popup's grid has children and a height before it
        // is read.
        ShadowLooper.idleMainLooper();
        GridView grid = popup(R.id.grid_view);
        // Position 2 is asserted to be 商科 before it is ticked.
        CheckBox box = grid.getChildAt(2).findViewById(R.id.check_box);
        assertEquals("商科", box.getText().toString());
        box.performClick();
        // Scrolls one grid height so the ticked row leaves the screen, which the next assert
        // confirms. The confirm must still filter down to the two 商科 cases even though that
        // checkbox view is off screen.
        grid.scrollListBy(grid.getHeight());
        ShadowLooper.idleMainLooper();
        assertTrue(grid.getFirstVisiblePosition() > 2);
        popup(R.id.btn_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        shown(main, R.id.iv_select).performClick();
        ShadowLooper.idleMainLooper();
        // The reset happens while the ticked row is scrolled away, so clearing it can't depend on
        // its view being visible. Ten rows means one full page of the 38 cases.
        grid.scrollListBy(grid.getHeight());
        ShadowLooper.idleMainLooper();
        popup(R.id.btn_reset).performClick();
        popup(R.id.btn_confirm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void interestTagsFilterTheListByCountryAndDegree() throws Exception {
        login("13800000001", "小明");
        main = start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        // The fourth tab holds the my-plan menu that opens the tag dialog.
        main.findViewById(R.id.radio_btn_4).performClick();
        waitFor(() -> shown(main, R.id.menu_my_plan) != null);
        shown(main, R.id.menu_my_plan).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        for (String tag : new String[] {"美国", "本科"}) {
            // tag() searches the dialog's whole view tree for a compound button with exactly this
            // label.
            tag(tags.getWindow().getDecorView(), tag).performClick();
        }
        tags.findViewById(R.id.confirm).performClick();

        main.findViewById(R.id.radio_btn_2).performClick();
        waitFor(() -> shown(main, R.id.content_view) != null && ((ListView) shown(main, R.id.content_view)).getAdapter() != null);
        ListView list = shown(main, R.id.content_view);
        // With 美国 and 本科 chosen, only 小赵's case is left on the second tab.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("小赵", rowText(list, 0, R.id.tv_name));
    }

    @Test
    public void searchFindsCasesWhoseSectionOpensACaseAndMoreCases() throws Exception {
        openOfferTab();
        shown(main, R.id.search).performClick();
        HomeSearchInputActivity input = follow(main, HomeSearchInputActivity.class);
        EditText box = input.findViewById(R.id.input_search);
        box.setText("哥伦比亚");
        // Sends the search action as the keyboard's search key would, which starts the result
        // screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeSearchResultActivity result = follow(input, HomeSearchResultActivity.class);
        ListView cases = result.findViewById(R.id.lv_case);
        waitFor(() -> cases.getAdapter() != null);
        assertEquals(1, cases.getAdapter().getCount());
        // The row text joins the name and the application term with two spaces.
        assertEquals("小王  申请2016秋季硕士", rowText(cases, 0, R.id.text_view_name));

        // Clicks position 0 with a null view and id 0.
        cases.performItemClick(null, 0, 0);
        CaseDetailActivity detail = follow(result, CaseDetailActivity.class);
        waitFor(() -> "小王".equals(text(detail, R.id.text_view_student_name)));
        // The more-cases button is on the result screen, which is still there after the detail
        // screen opened on top of it.
        result.findViewById(R.id.case_more).performClick();
        CounselorMoreSuccessCaseActivity more = follow(result, CounselorMoreSuccessCaseActivity.class);
        ListView moreList = more.findViewById(R.id.content_view);
        waitFor(() -> moreList.getAdapter() != null);
        assertEquals(1, moreList.getAdapter().getCount());
    }

    /**
     * A depth-first search that returns the first match in child order, starting with root itself.
     * It returns null when nothing matches, and the click at the call site then throws and fails
     * the test.
     */
    private static View tag(View root, String text) {
        if (root instanceof CompoundButton && text.equals(((CompoundButton) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = tag(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
