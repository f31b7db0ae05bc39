/*
 * Shows a paged ranking of English colleges and reloads it from page 1 whenever the user changes a
 * rank tab, the title tab, the filter popup or the search key. Tab listeners call updateTab, the
 * filter popup's confirm button validates the inputs and saves them into rankParam, and the search
 * screen's result sets rankParam.search in onActivityResult; each path then calls loadPage.
 * loadPage posts rankParam with request code 265 through mainHandler into the shared responseData
 * map, and handleRankResult turns a returned list into school entries for RankListFragment.
 * onCreate's order matters: the tab views must exist before listeners are bound, and the fragment
 * must exist before the first loadPage.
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
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralvovan.R;
import com.ralvovan.adapter.RankedSchoolAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.entity.SchoolEntityFactory;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.pulllayout.ShunpulllayoutFragment;
import com.ralvovan.school.detail.EnglishCollegeDetailActivity;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ExpandTabView;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ViewLeft;

import java.util.ArrayList;
import java.util.HashMap;

public class EnglishCollegeRankActivity extends BaseActivity {

    private ExpandTabView expandView = null;
    /**
     * Order of this list fixes each tab's position, which indexOfTab uses to find the title slot
     * to relabel.
     */
    private ArrayList tabViews = new ArrayList();
    private ArrayList tabTitles = new ArrayList();
    ViewLeft rankTab = null; // 排名
    ViewLeft filterTab = null; // 筛选

    private ExpandTabView titleExpandView = null;
    ViewLeft titleTab = null; // 排名

    private RankListFragment rankFragment = null;

    /**
     * Query state shared by the tab listeners, the filter popup, search and loadPage; it holds its
     * values between reloads.
     */
    EnglishCollegeParam rankParam = new EnglishCollegeParam();

    /**
     * One map reused for every request; loadPage clears it, so data from an earlier response is
     * dropped.
     */
    HashMap responseData = null;

    /**
     * Built on the first showFilterPopup; the four inputs below stay null until then, and only the
     * popup's buttons reach the methods that read them.
     */
    private PopupWindow filterPopup = null;

    private EditText lowRankInput = null;
    private EditText highRankInput = null;
    private EditText lowEtlsInput = null;
    private EditText highEtlsInput = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_rank_english_college);
        initViews();
        bindListeners();

        initTabs();
        initHandler();
        initFragment();

        loadPage(1);
    }



	public void initViews() {
        expandView = (ExpandTabView) findViewById(R.id.expand_view);
        rankTab = new ViewLeft(this);
        filterTab = new ViewLeft(this);

        titleTab = new ViewLeft(this);
        titleTab.setTextSize(19);
        titleExpandView = (ExpandTabView) findViewById(R.id.title_expand_tab_view);
    }

    private void bindListeners() {
        rankTab.setOnSelectListener(new EnglishCollegeSmallRankListener(this));
        rankTab.setData(RankDataProvider.getEnglishCollegeRankData());

        titleTab.setOnSelectListener(new EnglishCollegeBigRankListener(this));

        filterTab.setOnSelectListener(new EnglishCollegeRegionListener(this));

        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.filter_toggle_button).setOnClickListener(this);
        findViewById(R.id.filter_toggle_button_parent).setOnClickListener(this);
    }

    private void initTabs() {
        tabViews.add(rankTab);
        tabViews.add(filterTab);

        tabTitles.add(getResources().getStringArray(R.array.shool_rank_english_college)[0]);
        tabTitles.add("筛选");

        // The int array lines up with tabTitles: the rank tab gets the length of the rank string
        // array and the filter tab gets 0.
        expandView.setTabs(tabTitles, new int[]{getResources().getStringArray(R.array.shool_rank_english_college).length, 0}, tabViews);


        //titleexpandtabview
        ArrayList mViewArray = new ArrayList();
        mViewArray.add(titleTab);

        ArrayList mTextArray = new ArrayList();
        mTextArray.add(getResources().getStringArray(R.array.shool_rank_english_college_title)[0]);

        titleTab.setData(RankDataProvider.getEnglishCollegeTitleData());
        titleExpandView.setTabs(mTextArray, new int[]{getResources().getStringArray(R.array.shool_rank_english_college_title).length}, mViewArray);
    }

    /**
     * Compares by reference. titleTab is not in tabViews, but it is the only tab of
     * titleExpandView, so it maps to position 0; any other view gives -1.
     */
    private int indexOfTab(View tabView) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == tabView) {
                return i;
            }
        }
        if (tabView == titleTab) {
            return 0;
        }
        return -1;
    }

    void updateTab(View tabContentView, String tabTitle) {

        // The title bar has room for fewer characters, so titles over 11 characters are cut to 10
        // plus "..."; a 15-character title shows its first 10 characters, while an 11-character
        // one is kept whole.
        if (titleTab.equals(tabContentView)) {
            titleExpandView.closePopup();
            int position = indexOfTab(tabContentView);
            if (position >= 0 && !titleExpandView.getTitle(position).equals(tabTitle)) {
                if (tabTitle.length() > 11) {
                    titleExpandView.setTitle(tabTitle.substring(0, 10) + "...", position);
                } else {
                    titleExpandView.setTitle(tabTitle, position);
                }
            }
        } else {
            expandView.closePopup();
            int position = indexOfTab(tabContentView);
            if (position >= 0 && !expandView.getTitle(position).equals(tabTitle)) {
                expandView.setTitle(tabTitle, position);
            }
        }

        // Reloads page 1 even when the title did not change, so choosing the same entry again
        // still refreshes the list.
        loadPage(1);
    }


    @SuppressLint("HandlerLeak")
	private void initHandler() {
        mainHandler = new EnglishCollegeRankHandler(this);
    }

    /**
     * Keeps the fragment's page index and rankParam.page in step, so a later page request carries
     * the same filters as page 1.
     */
    void loadPage(int page) {
        showLoading();
        rankFragment.setPageIndex(page);
        rankParam.page = String.valueOf(page);

        if (responseData == null) {
            responseData = new HashMap();
        } else {
            responseData.clear();
        }

        ApiRequest r = new ApiRequest(mainHandler, responseData);
        // Request code 265 tags this response so it can be told apart from other requests handled
        // by mainHandler.
        r.setRequestCode(265);
        ApiClient.postAsync(getApplicationContext(), "http://api.rankapp.example/college/api/get_uk_undergradudates/", AmericaCollegeParam.toHashMap(rankParam), r);
    }

    /**
     * Reuses a fragment the FragmentManager already holds, such as one restored after the activity
     * is recreated, so no second copy is added; the transaction is committed only when a new one
     * is created.
     */
    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        rankFragment = (RankListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (rankFragment == null) {
            rankFragment = new RankListFragment();
            transaction.add(R.id.container, rankFragment).commit();
        }
    }

    /**
     * A result that does not convert to a list passes null to onDataLoaded. The adapter's rank key
     * comes from the current big rank, so the list labels match the selected title tab.
     */
    void handleRankResult(Object resultData) {
        ArrayList result = CommonUtils.toArrayList(resultData);
        ArrayList schools = null;

        if (result != null) {
            schools = SchoolEntityFactory.parseSchoolList(result, SchoolBase.SchoolType.ENGLISH_COLLEGE);
        }

        rankFragment.onDataLoaded(schools);
        if (rankFragment.getAdapter() != null) {
            ((RankedSchoolAdapter) rankFragment.getAdapter()).setRankKey(rankParam.getBigRank());
            rankFragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Nested and static so the framework can recreate it without an outer instance; it casts
     * getActivity, so it works only when hosted by this activity.
     */
    public static class RankListFragment extends ShunpulllayoutFragment {
        @Override
        protected void onItemClicked(View view, int position) {
            EnglishCollegeDetailActivity.start((EnglishCollegeRankActivity) getActivity(), (SchoolBase) adapter.getItems().get(position));
        }

        @Override
        protected void loadPage(int page) {
            ((EnglishCollegeRankActivity) getActivity()).loadPage(page);
        }

        /**
         * Pull-to-refresh drops any search key first, so the refreshed list covers all schools
         * again.
         */
        @Override
        public void onRefresh(PullToRefreshLayout view) {
            ((EnglishCollegeRankActivity) getActivity()).rankParam.search = null;
            super.onRefresh(view);
        }

        @Override
        protected PullLayoutAdapter createAdapter(ArrayList data) {
            return new RankedSchoolAdapter(data);
        }

    }

    /**
     * Handles both the activity's own views and the popup's reset and confirm buttons, because
     * showFilterPopup registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back: {
                finish();
                break;
            }
            case R.id.filter_toggle_button: {
                showFilterPopup();
                break;
            }
            case R.id.filter_toggle_button_parent: {
                // Tapping the button's surrounding area does the same as tapping the button
                // itself.
                findViewById(R.id.filter_toggle_button).performClick();
                break;
            }
            case R.id.btn_reset: {
                resetFilter();
                break;
            }
            // The popup stays open when validation fails, so the user can correct the inputs after
            // the toast.
            case R.id.btn_confirm: {
                if (validateFilter()) {
                    saveFilterParams();
                    filterPopup.dismiss();
                    loadPage(1);
                }
                break;
            }
            case R.id.search: {
                openSearch();
                break;
            }
        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, SchoolSearchActivity.class);
        startActivityForResult(intent, 0x1);
    }

    /**
     * Checks run in order and stop at the first failure, which alone shows a toast. Each bound is
     * parsed twice with different fallbacks (0 for the negative check, 500 or 10 for the upper
     * limit). Example: low rank "50" and high rank "20" pass both range checks but fail the order
     * check because 50 > 20.
     */
    private boolean validateFilter() {
        boolean valid = true;
        if (AmericaCollegeRankActivity.parseIntOr(lowRankInput.getText().toString(), 0) < 0 || AmericaCollegeRankActivity.parseIntOr(lowRankInput.getText().toString(), 500) > 500) {
            valid = false;
            showToast("学校排名不能大于500");
        } else if (AmericaCollegeRankActivity.parseIntOr(highRankInput.getText().toString(), 0) < 0 || AmericaCollegeRankActivity.parseIntOr(highRankInput.getText().toString(), 500) > 500) {
            valid = false;
            showToast("学校排名不能大于500");
        } else if (AmericaCollegeRankActivity.parseIntOr(lowRankInput.getText().toString(), 0) > AmericaCollegeRankActivity.parseIntOr(highRankInput.getText().toString(), 500)) {
            valid = false;
            showToast("最小排名不能大于最大排名");
        } else if (AmericaCollegeRankActivity.parseIntOr(lowEtlsInput.getText().toString(), 0) < 0 || AmericaCollegeRankActivity.parseIntOr(lowEtlsInput.getText().toString(), 10) > 10) {
            valid = false;
            showToast("雅思分数不能大于10");
        } else if (AmericaCollegeRankActivity.parseIntOr(highEtlsInput.getText().toString(), 0) < 0 || AmericaCollegeRankActivity.parseIntOr(highEtlsInput.getText().toString(), 10) > 10) {
            valid = false;
            showToast("雅思分数不能大于10");
        } else if (AmericaCollegeRankActivity.parseIntOr(lowEtlsInput.getText().toString(), 0) > AmericaCollegeRankActivity.parseIntOr(highEtlsInput.getText().toString(), 10)) {
            valid = false;
            showToast("最小雅思分数不能大于最大雅思分数");

        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0x1 matches openSearch; a cancelled search or one with no data leaves
        // rankParam unchanged and does not reload.
        if (RESULT_OK == resultCode
                && 0x1 == requestCode && data != null) {
            rankParam.search = data.getExtras().getString("search_key");
            loadPage(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Blank inputs get defaults rather than empty strings: blank rank fields become 1 and 120, and
     * blank IELTS fields get fixed defaults.
     */
    private void saveFilterParams() {
        String temp = lowRankInput.getText().toString().trim();
        if (!TextUtils.isEmpty(temp)) {
            rankParam.setLowRank(lowRankInput.getText().toString().trim());
        } else {
            rankParam.setLowRank("1");
        }
        temp = highRankInput.getText().toString().trim();
        if (!TextUtils.isEmpty(temp)) {
            rankParam.setHighRank(highRankInput.getText().toString().trim());
        } else {
            rankParam.setHighRank("120");
        }
        temp = lowEtlsInput.getText().toString().trim();
        if (TextUtils.isEmpty(temp)) {
            rankParam.low_etls_minimum = "0";
        } else {
            rankParam.low_etls_minimum = lowEtlsInput.getText().toString().trim();
        }

        temp = highEtlsInput.getText().toString().trim();
        if (TextUtils.isEmpty(temp)) {
            rankParam.high_etls_minimum = "120";
        } else {
            rankParam.high_etls_minimum = highEtlsInput.getText().toString().trim();
        }

    }

    /**
     * Writes default values into the inputs, saves them through saveFilterParams, and clears the
     * search key. It does not reload or dismiss the popup; the list changes only when confirm is
     * pressed.
     */
    private void resetFilter() {
        lowRankInput.setText("1");
        highRankInput.setText("120");
        lowEtlsInput.setText("0");
        highEtlsInput.setText("10");

        saveFilterParams();
        rankParam.search = null;
    }

    /**
     * The popup spans the screen width and takes the container's height at the time of its first
     * showing. Being focusable lets its text fields take input. Outside touch plus a background
     * drawable let a tap outside close it.
     */
    @SuppressLint("InflateParams")
	private void showFilterPopup() {
        if (filterPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.layout_english_college_filter, null);
            filterPopup = new PopupWindow(contentView, getResources().getDisplayMetrics().widthPixels, findViewById(R.id.container).getHeight());
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setBackgroundDrawable(new ColorDrawable());
            filterPopup.setOnDismissListener(new EnglishCollegeFilterDismissListener(this));

            lowRankInput = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_1);
            highRankInput = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_2);
            lowEtlsInput = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_3);
            highEtlsInput = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_4);

            filterPopup.getContentView().findViewById(R.id.btn_reset).setOnClickListener(this);
            filterPopup.getContentView().findViewById(R.id.btn_confirm).setOnClickListener(this);
        }
        filterPopup.showAsDropDown(findViewById(R.id.filter_toggle_button), 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup here keeps it from outliving the activity's window.
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        super.onDestroy();
    }
}
