/*
 * Shows a paged, ranked list of American colleges and lets the user narrow it by ranking category,
 * tab selection, a filter popup and a text search. Every narrowing step writes into one shared
 * AmericaCollegeParam and then calls loadPage(1). loadPage posts that object's fields
 * asynchronously through ApiClient, with the activity's handler as callback. Results come back
 * through onDataLoaded into the nested list fragment. The filter popup and its widgets are built
 * lazily on first display.
 */
package com.ralvovan.school.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.ralvovan.R;
import com.ralvovan.adapter.RankedSchoolAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.entity.SchoolEntityFactory;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.pulllayout.ShunpulllayoutFragment;
import com.ralvovan.school.detail.AmericaCollegeDetailActivity;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.DialogHelper;
import com.ralvovan.view.ExpandTabView;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ViewLeft;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener for the back, search, filter and popup buttons. The selection
 * listeners and the handler created here receive this activity and call back into its
 * package-private methods, such as applyFilterSelection, loadPage and onDataLoaded.
 */
public class AmericaCollegeRankActivity extends BaseActivity {

    private ExpandTabView rankTabView = null;
    /**
     * Parallel to tabTitles: the view at index i is opened by the rank tab titled tabTitles[i],
     * which is what indexOfView relies on.
     */
    private ArrayList tabViews = new ArrayList();

    private ArrayList tabTitles = new ArrayList();

    ViewLeft rankLeftView = null;
    ViewLeft titleLeftView = null;

    private ExpandTabView titleExpandTabView = null;

    ViewLeft subRankLeftView = null;

    private CollegeListFragment collegeListFragment = null;

    /**
     * Holds all query state across loads, so a filter or search set earlier stays in effect when a
     * later call only changes the page number.
     */
    AmericaCollegeParam requestParam = new AmericaCollegeParam();
    /**
     * Created on the first load and cleared, not replaced, on each later one, so the same map
     * object is handed to every ApiRequest.
     */
    HashMap requestParams = null;

    private PopupWindow filterPopup = null;
    /**
     * These widget fields stay null until showFilterPopup first inflates the popup; the methods
     * that read them run only from buttons inside that popup.
     */
    private CheckBox privateCheckBox = null;
    private CheckBox publicCheckBox = null;
    private CheckBox needSatCheckBox = null;
    private CheckBox ieltsCheckBox = null;
    private EditText minRankEdit = null;
    private EditText maxRankEdit = null;
    private EditText minToeflEdit = null;
    private EditText maxToeflEdit = null;
    private EditText minSatEdit = null;
    private EditText maxSatEdit = null;
    private RadioGroup springRadioGroup = null;
    private RadioGroup eaEdRadioGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_rank_america);
        // Steps run in this order because initListeners configures the ViewLeft objects made in
        // initViews, and loadPage(1) needs both the handler from initHandler and the fragment from
        // initFragment to exist.
        initViews();
        initListeners();
        initData();
        initHandler();
        initFragment();
        loadPage(1);
    }

    public void initViews() {
        rankTabView = ((ExpandTabView) findViewById(R.id.expand_view));
        rankLeftView = new ViewLeft(this);
        titleLeftView = new ViewLeft(this);
        subRankLeftView = new ViewLeft(this);
        subRankLeftView.setTextSize(19);
        titleExpandTabView = ((ExpandTabView) findViewById(R.id.title_expand_tab_view));
    }

    public void initListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);

        rankLeftView.setOnSelectListener(new AmericaCollegeSmallRankListener(this));
        // rankLeftView gets its entries here, while subRankLeftView is filled later in initData.
        rankLeftView.setData(RankDataProvider.getAmericaCollegeRanks());
        subRankLeftView.setOnSelectListener(new AmericaCollegeBigRankListener(this));
        titleLeftView.setOnSelectListener(new AmericaCollegeRegionListener(this));

        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.filter_toggle_button).setOnClickListener(this);
        // Both the button and its parent are registered; onClick forwards the parent's click to
        // the button with performClick, so the larger area opens the same popup.
        findViewById(R.id.filter_toggle_button_parent).setOnClickListener(this);
    }

    private void initData() {
        tabViews.add(rankLeftView);
        tabViews.add(titleLeftView);

        // The first entry of the string array becomes the initial title of the rank tab; the
        // second tab is the filter tab.
        tabTitles.add(getResources().getStringArray(R.array.shool_rank_america_college)[0]);
        tabTitles.add("筛选");


        // The int array pairs with the tabs by position: the rank tab gets the length of the same
        // string array, and the filter tab gets 0.
        rankTabView.setTabs(tabTitles, new int[]{getResources().getStringArray(R.array.shool_rank_america_college).length, 0}, tabViews);


        // The second ExpandTabView holds a single tab whose popup is subRankLeftView, filled with
        // the rank titles from RankDataProvider.
        ArrayList rankViews = new ArrayList();
        rankViews.add(subRankLeftView);
        ArrayList rankTitle = new ArrayList();

        rankTitle.add(getResources().getStringArray(R.array.shool_rank_america_college_title)[0]);
        subRankLeftView.setData(RankDataProvider.getAmericaCollegeRankTitles());

        titleExpandTabView.setTabs(rankTitle, new int[]{getResources().getStringArray(R.array.shool_rank_america_college_title).length}, rankViews);
    }

    /**
     * Matches by reference, not equals, so only the exact ViewLeft instances registered as tabs
     * are found.
     */
    private int indexOfView(View view) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == view) {
                return i;
            }
        }
        // the title tab has a single entry
        if (view == subRankLeftView) {
            return 0;
        }
        // Any other view yields -1, which makes applyFilterSelection skip the title change but
        // still reload.
        return -1;
    }

    /**
     * Called by the selection listeners with the view that fired and the chosen text. It closes
     * the owning popup and updates that tab's title when it differs. It always restarts from page
     * 1, even when the selection is unchanged.
     */
    void applyFilterSelection(View view, String selection) {
        if (subRankLeftView.equals(view)) {
            titleExpandTabView.closePopup();
            int index = indexOfView(view);
            if (index >= 0 && !titleExpandTabView.getTitle(index).equals(selection)) {
                // Titles longer than 11 characters are cut: a 14-character selection keeps its
                // first 10 characters plus "...", 13 in all, while an 11-character one is shown
                // whole.
                if (selection.length() > 11) {
                    titleExpandTabView.setTitle(selection.substring(0, 10) + "...", index);
                } else {
                    titleExpandTabView.setTitle(selection, index);
                }
            }
        } else {
            rankTabView.closePopup();
            int index = indexOfView(view);
            if (index >= 0 && !rankTabView.getTitle(index).equals(selection)) {
                rankTabView.setTitle(selection, index);
            }
        }
        loadPage(1);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // mainHandler is inherited from BaseActivity; loadPage passes it to every ApiRequest, so
        // this must run before the first load.
        mainHandler = new AmericaCollegeRankHandler(this);
    }

    /**
     * Shows the loading indicator, tells the fragment which page is being fetched, and sends
     * requestParam with its page field set. The response is delivered asynchronously through
     * mainHandler, so the method returns before any data arrives.
     */
    void loadPage(int pageIndex) {
        showLoading();
        collegeListFragment.setPageIndex(pageIndex);

        // Only the page changes here; every other field keeps whatever the last filter, search or
        // rank selection wrote.
        requestParam.page = String.valueOf(pageIndex);


        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }

        ApiRequest apiRequest = new ApiRequest(mainHandler, requestParams);
        apiRequest.setRequestCode(265);

        // The request body is built from requestParam via toHashMap, separately from
        // requestParams, which only travels inside the ApiRequest.
        ApiClient.postAsync(this.getApplicationContext(),
                "http://api.college-rank.example/college/api/get_usa_undergradudates/", AmericaCollegeParam.toHashMap(requestParam),
                apiRequest);
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reuses a fragment the fragment manager already holds in the container, as after a
        // configuration change, and adds a new one only otherwise; the transaction is committed
        // only in that case.
        collegeListFragment = (CollegeListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (collegeListFragment == null) {
            collegeListFragment = new CollegeListFragment();
            transaction.add(R.id.container, collegeListFragment).commit();
        }
    }

    /**
     * Receives the raw response, converts it to a list and parses each entry as an American
     * college. If the conversion returns null, null is passed on to the fragment.
     */
    void onDataLoaded(Object data) {
        ArrayList sources = CommonUtils.toArrayList(data);
        ArrayList baseList = null;
        if (sources != null) {
            baseList = SchoolEntityFactory.parseSchoolList(sources, SchoolBase.SchoolType.AMERICA_COLLEGE);
        }

        collegeListFragment.onDataLoaded(baseList);
        if (collegeListFragment.getAdapter() != null) {
            ((RankedSchoolAdapter) collegeListFragment.getAdapter()).setRankKey(requestParam.getBigRank());
            collegeListFragment.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.filter_toggle_button_parent:
                findViewById(R.id.filter_toggle_button).performClick();
                break;
            case R.id.filter_toggle_button:
                showFilterPopup();
                break;
            case R.id.search:
                openSearch();
                break;
            case R.id.btn_confirm:
                // On failed validation a toast is shown and the popup stays open with the user's
                // entries. Only a valid form is copied into requestParam, dismissed and reloaded
                // from page 1.
                if (validateInput()) {
                    collectFilter();
                    filterPopup.dismiss();
                    loadPage(1);
                }
                break;
            case R.id.btn_reset:
                // Reset rewrites the popup fields and requestParam but neither dismisses the popup
                // nor reloads; the new values take effect on the next load.
                resetFilter();
                break;
            case R.id.help1:
                DialogHelper.showHelpDialog(this, R.string.school_rank_tip_title_1, R.string.school_rank_tip_1);
                break;
            case R.id.help2:
                DialogHelper.showHelpDialog(this, R.string.school_rank_tip_title_2, R.string.school_rank_tip_2);
                break;
            case R.id.help3:
                DialogHelper.showHelpDialog(this, R.string.school_rank_tip_title_3, R.string.school_rank_tip_3);
                break;
            default:
                break;
        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, SchoolSearchActivity.class);
        // Request code 1 is the one onActivityResult checks for the search result.
        startActivityForResult(intent, 1);
    }

    /**
     * Returns orValue for null, empty or unparsable text: parseIntOr("", 5) and parseIntOr("abc",
     * 5) give 5, while parseIntOr("42", 5) gives 42. TextUtils.isEmpty treats null as empty.
     */
    public static int parseIntOr(String value, int orValue) {
        int result = orValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Checks the rank, TOEFL and SAT ranges in turn and stops at the first failure, showing a
     * toast for it. Each range check parses a field twice with different fallbacks, so an empty
     * field passes: an empty rank field gives 1, not below 0, and 500, not above 500. Example: min
     * rank "600" with an empty max fails the first check, since 600 > 500. Min "300" with max
     * "200" passes both range checks but fails the order check.
     */
    private boolean validateInput() {
        boolean success = false;
        if (parseIntOr(minRankEdit.getText().toString(), 1) < 0 || parseIntOr(minRankEdit.getText().toString(), 500) > 500) {
            showToast("学校排名不能大于500");
        } else if (parseIntOr(maxRankEdit.getText().toString(), 1) < 0 || parseIntOr(maxRankEdit.getText().toString(), 500) > 500) {
            showToast("学校排名不能大于500");
        } else if (parseIntOr(minRankEdit.getText().toString(), 1) > parseIntOr(maxRankEdit.getText().toString(), 500)) {
            showToast("最小排名不能大于最大排名");
        } else if (parseIntOr(minToeflEdit.getText().toString(), 1) < 0 || parseIntOr(minToeflEdit.getText().toString(), 120) > 120) {
            showToast("托福分数不能大于" + 120);
        } else if (parseIntOr(maxToeflEdit.getText().toString(), 1) < 0 || parseIntOr(maxToeflEdit.getText().toString(), 120) > 120) {
            showToast("托福分数不能大于" + 120);
        } else if (parseIntOr(minToeflEdit.getText().toString(), 1) > parseIntOr(maxToeflEdit.getText().toString(), 120)) {
            showToast("最小托福分数不能大于最大托福分数");
        } else if (parseIntOr(minSatEdit.getText().toString(), 1500) < 0 || parseIntOr(minSatEdit.getText().toString(), 2400) > 2400) {
            showToast("SAT分数应该在" + 1500 + "-" + 2400 + "之间");
        } else if (parseIntOr(maxSatEdit.getText().toString(), 1500) < 0 || parseIntOr(maxSatEdit.getText().toString(), 2400) > 2400) {
            showToast("SAT分数应该在" + 1500 + "-" + 2400 + "之间");
        } else if (parseIntOr(minSatEdit.getText().toString(), 1500) > parseIntOr(maxSatEdit.getText().toString(), 2400)) {
            showToast("最小SAT分数不能大于最大SAT分数");
        } else {
            success = true;
        }
        return success;
    }

    /**
     * Copies the popup widgets into requestParam. Checking both or neither of the private and
     * public boxes leaves is_private null; checking only one of them sets it to "True" or "False".
     */
    private void collectFilter() {
        if (privateCheckBox.isChecked() && publicCheckBox.isChecked()) {
            requestParam.is_private = null;
        } else if (privateCheckBox.isChecked()) {
            requestParam.is_private = "True";
        } else if (publicCheckBox.isChecked()) {
            requestParam.is_private = "False";
        } else {
            requestParam.is_private = null;
        }
        if (needSatCheckBox.isChecked()) {
            requestParam.need_SAT = null;
        } else {
            requestParam.need_SAT = "True";
        }
        if (ieltsCheckBox.isChecked()) {
            requestParam.is_ietls_accepted = "True";
        } else {
            requestParam.is_ietls_accepted = null;
        }


        // Empty rank fields fall back to 1 and 500; trimming first means a field holding only
        // spaces counts as empty.
        if (!TextUtils.isEmpty(minRankEdit.getText().toString().trim())) {
            requestParam.setLowRank(minRankEdit.getText().toString().trim());
        } else {
            requestParam.setLowRank("1");
        }
        if (!TextUtils.isEmpty(maxRankEdit.getText().toString().trim())) {
            requestParam.setHighRank(maxRankEdit.getText().toString().trim());
        } else {
            requestParam.setHighRank("500");
        }


        // Empty TOEFL and SAT fields fall back to fixed bounds: 0 to 120 for TOEFL and 0 to 2400
        // for SAT.
        if (TextUtils.isEmpty(minToeflEdit.getText().toString().trim())) {
            requestParam.low_toefl_accept_average = "0";
        } else {
            requestParam.low_toefl_accept_average = minToeflEdit.getText().toString().trim();
        }
        if (TextUtils.isEmpty(maxToeflEdit.getText().toString().trim())) {
            requestParam.high_toefl_accept_average = "120";
        } else {
            requestParam.high_toefl_accept_average = maxToeflEdit.getText().toString().trim();;
        }
        if (TextUtils.isEmpty(minSatEdit.getText().toString().trim())) {
            requestParam.low_SAT_accept_average = "0";
        } else {
            requestParam.low_SAT_accept_average = minSatEdit.getText().toString().trim();;
        }
        if (TextUtils.isEmpty(maxSatEdit.getText().toString().trim())) {
            requestParam.high_SAT_accept_average = "2400";
        } else {
            requestParam.high_SAT_accept_average = maxSatEdit.getText().toString().trim();;
        }

        // Spring acceptance is three-way: the first button sends "True", the second sends "False",
        // and no selection sends null.
        if (springRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_1) {
            requestParam.is_spring_application_accepted = "True";
        } else if (springRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_2) {
            requestParam.is_spring_application_accepted = "False";
        } else {
            requestParam.is_spring_application_accepted = null;
        }


        // Both flags read the same RadioGroup, which allows only one checked button, so at most
        // one of is_EA and is_ED is "True".
        if (eaEdRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_3) {
            requestParam.is_EA = "True";
        } else {
            requestParam.is_EA = null;
        }
        if (eaEdRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_4) {
            requestParam.is_ED = "True";
        } else {
            requestParam.is_ED = null;
        }
    }

    /**
     * Puts the widgets back to their default values and then calls collectFilter, so requestParam
     * matches the reset widgets. collectFilter never touches the search term, so it is cleared
     * here directly.
     */
    private void resetFilter() {
        privateCheckBox.setChecked(false);
        publicCheckBox.setChecked(false);
        needSatCheckBox.setChecked(false);
        ieltsCheckBox.setChecked(false);
        minRankEdit.setText("1");
        maxRankEdit.setText("500");
        minToeflEdit.setText("0");
        maxToeflEdit.setText("120");
        minSatEdit.setText("1500");
        maxSatEdit.setText("2400");
        requestParam.search = null;
        springRadioGroup.clearCheck();
        eaEdRadioGroup.clearCheck();;
        collectFilter();
    }

    /**
     * Inflates the popup and looks up its widgets only on the first call. Later calls reuse the
     * same PopupWindow, so entries survive between openings.
     */
    @SuppressLint("InflateParams")
    private void showFilterPopup() {
        if (filterPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_america_college_filter, null);
            // The width is the full screen width, and the height is the list container's height
            // measured at first display.
            filterPopup = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels, findViewById(R.id.container).getHeight());
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable, so that touches
            // outside the popup dismiss it.
            filterPopup.setBackgroundDrawable(new ColorDrawable());

            filterPopup.setOnDismissListener(new AmericaCollegeFilterDismissListener(this));

            privateCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_2);
            publicCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_1);
            needSatCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_4);
            ieltsCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_5);
            minRankEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_1);
            maxRankEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_2);
            minToeflEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_3);
            maxToeflEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_4);
            minSatEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_5);
            maxSatEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_6);
            springRadioGroup = (RadioGroup) filterPopup.getContentView().findViewById(R.id.radio_group_1);
            eaEdRadioGroup = (RadioGroup) filterPopup.getContentView().findViewById(R.id.radio_group_2);

            filterPopup.getContentView().findViewById(R.id.btn_reset).setOnClickListener(this);
            filterPopup.getContentView().findViewById(R.id.btn_confirm).setOnClickListener(this);
            filterPopup.getContentView().findViewById(R.id.help1).setOnClickListener(this);
            filterPopup.getContentView().findViewById(R.id.help2).setOnClickListener(this);
            filterPopup.getContentView().findViewById(R.id.help3).setOnClickListener(this);
        }
        filterPopup.showAsDropDown(findViewById(R.id.filter_toggle_button), 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 from openSearch is used. The returned search
        // key is stored on requestParam and stays there for later page loads until reset or
        // pull-to-refresh clears it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                requestParam.search = data.getExtras().getString("search_key");
                loadPage(1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup window from outliving the activity; the field is nulled
        // so that a rebuilt popup would start fresh.
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        super.onDestroy();
    }

    /**
     * Static, so the fragment manager can recreate it without an outer instance. Every override
     * casts getActivity() to AmericaCollegeRankActivity, so it works only inside that activity.
     */
    public static class CollegeListFragment extends ShunpulllayoutFragment {

        @Override
        protected PullLayoutAdapter createAdapter(ArrayList datas) {
            return new RankedSchoolAdapter(datas);
        }

        @Override
        protected void onItemClicked(View v, int position) {
            // The position indexes the adapter's current items, which are the SchoolBase objects
            // produced in onDataLoaded.
            AmericaCollegeDetailActivity.start((AmericaCollegeRankActivity) getActivity(), (SchoolBase) getAdapter().getItems().get(position));
        }

        @Override
        protected void loadPage(int pageIndex) {
            ((AmericaCollegeRankActivity) getActivity()).loadPage(pageIndex);
        }

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            ((AmericaCollegeRankActivity) getActivity()).requestParam.search = null;// 下拉刷新的时候取消搜索功能
            // The search is cleared before delegating to the superclass, so any load that the
            // refresh causes runs without it.
            super.onRefresh(pullToRefreshLayout);
        }
    }

}
