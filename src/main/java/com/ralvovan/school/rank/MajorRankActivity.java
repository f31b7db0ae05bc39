/*
 * Shows a paged ranking of schools for one major in one country, built on
 * PullRefreshTempleteActivity: the base class runs paging through page, loadData and buildParams,
 * and this subclass supplies the layout, API path, adapter, parsing and extra request parameters
 * from rankParam. The country and major tabs start at fixed defaults. onCreate sends a second
 * request, code 276, whose reply onMessage uses to refill both tab lists. Tab picks and search
 * results update rankParam, set page back to 1 and call loadData.
 */
package com.ralvovan.school.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.adapter.SchoolAdapter;
import com.ralvovan.entity.SchoolEntityFactory;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ExpandTabView;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ViewLeft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MajorRankActivity extends PullRefreshTempleteActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the tab choices with their own request, separate from the list load run by the
        // base class.
        loadCountryMajorList();
    }

    private ExpandTabView expandView = null;
    private ArrayList tabViews = new ArrayList();
    private ArrayList tabTitles = new ArrayList();
    ViewLeft countryTab = null; // 国家
    ViewLeft majorTab = null; // 专业


    @Override
    protected void findViews() {
        super.findViews();

        expandView = (ExpandTabView) findViewById(R.id.expand_view);

        countryTab = new ViewLeft(this);
        majorTab = new ViewLeft(this);
    }

    @Override
    protected void onReady() {
        initTitle();
        super.onReady();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        countryTab.setOnSelectListener(new MajorRankCountryListener(this));
        countryTab.setData(RankDataProvider.getMajorCountryData());

        majorTab.setOnSelectListener(new MajorRankMajorListener(this));
        majorTab.setData(RankDataProvider.getMajorData());


        findViewById(R.id.search).setOnClickListener(this);

    }

    private void initTitle() {
        tabViews.add(countryTab);
        tabViews.add(majorTab);

        // These defaults must match the tab titles set just below, or the first list would not
        // match what the tabs show.
        rankParam.country = "美国";
        rankParam.major = "计算机CS";

        tabTitles.add("美国");
        tabTitles.add("计算机CS");

        // The item counts come from the bundled string arrays, not from the lists the server later
        // supplies.
        expandView.setTabs(tabTitles, new int[]{getResources().getStringArray(R.array.major_country).length, getResources().getStringArray(R.array.major_major).length}, tabViews);
    }

    private int indexOfTab(View tabContentView) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == tabContentView) {
                return i;
            }
        }

        return -1;
    }

    void updateTab(View tabContentView, String tabTitle) {
        expandView.closePopup();
        int position = indexOfTab(tabContentView);
        if (position >= 0 && !expandView.getTitle(position).equals(tabTitle)) {
            expandView.setTitle(tabTitle, position);
        }
        page = 1;
        loadData();

    }

    /**
     * Reused for every tab-list request and cleared before each one.
     */
    private HashMap responseData = null;

    private void loadCountryMajorList() {
        if (responseData == null) {
            responseData = new HashMap();
        } else {
            responseData.clear();
        }


        ApiRequest r = new ApiRequest(mainHandler, responseData);
        HashMap params = new HashMap();
        // The endpoint takes no real filters; this single entry just gives the signed post a
        // non-empty body.
        params.put("1", "1");
        r.setRequestCode(276);
        ApiClient.postSignedAsync(getApplicationContext(), "http://api.rankapp.example/college/api/get_generic_country_major_list/", params, r);
    }

    /**
     * Reads both lists from under "get_generic_major_list"; a missing or empty list leaves that
     * tab's data as it was. The default major is moved to the front: remove then add puts it at
     * index 0, and if the server omitted it, remove does nothing and it is still added.
     */
    private void bindCountryMajorList() {
        HashMap responseData = CommonUtils.getMap(this.responseData, "get_generic_major_list");
        ArrayList countries = CommonUtils.getArrayListUnchecked(responseData, "country_list");
        ArrayList majors = CommonUtils.getArrayListUnchecked(responseData, "major_list");

        if (countries != null && countries.size() > 0) {
            countryTab.setDataStrings(countries);
        }

        if (majors != null && majors.size() > 0) {
            majors.remove("计算机CS");
            majors.add(0, "计算机CS");
            majorTab.setDataStrings(majors);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search: {
                openSearch();
                break;
            }
            case R.id.view_back: {
                finish();
                break;
            }
        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, SchoolSearchActivity.class);
        startActivityForResult(intent, 0x1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode
                && 0x1 == requestCode && data != null) {
            rankParam.search = data.getExtras().getString("search_key");
            page = 1;
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the tab listeners, search and buildParams; its fields go into every list request.
     */
    MajorRankParam rankParam = new MajorRankParam();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_major_rank;
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected String getApiPath() {
        return "college/api/get_generic_major_rank_list/";
    }

    @Override
    protected String getDataKey() {
        return null;
    }

    /**
     * Pull-to-refresh clears the search key so the refreshed list is not narrowed by an earlier
     * search.
     */
    @Override
    public void onRefresh(PullToRefreshLayout view) {
        rankParam.search = null;
        super.onRefresh(view);
    }

    @Override
    protected PullLayoutAdapter createAdapter(ArrayList data) {
        return new SchoolAdapter(data);
    }

    /**
     * Looks up the map under "get_generic_major_rank_list" in the inherited params map and returns
     * its "school" list.
     */
    @Override
    protected ArrayList getListData() {
        HashMap responseData = CommonUtils.getMap(params, "get_generic_major_rank_list");
        return CommonUtils.getArrayList(responseData, "school");
    }

    @Override
    protected ArrayList parseList(ArrayList data) {
        return SchoolEntityFactory.parseRankedSchoolList(data);
    }

    /**
     * Copies every rankParam entry over the base parameters, so for a shared key the rankParam
     * value wins.
     */
    @Override
    protected HashMap buildParams() {
        HashMap params = super.buildParams();
        HashMap pp = AmericaCollegeParam.toHashMap(rankParam);
        if (pp != null && !pp.isEmpty()) {
            for (String key : (Set<String>) pp.keySet()) {
                params.put(key, (String) pp.get(key));
            }
        }
        return params;
    }

    /**
     * The base class handles the message first; only request 276 binds the tab lists and hides the
     * loading view.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (276 == msg.what) {
            bindCountryMajorList();
            hideLoading();
        }
    }
}
