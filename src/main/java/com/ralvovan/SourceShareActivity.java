/*
 * Shows promotional activities in two lists, a "new" list and an "old" list, loaded page by page
 * from a remote endpoint. onCreate builds the views, wires the listeners, creates the handler and
 * asks for page 1 with the cache allowed. Each request writes its response into the shared
 * responseData map, and bindData then reads that map to fill or extend both lists. Pull-to-refresh
 * goes back to page 1 without the cache, and load-more moves page forward. Tapping an item opens
 * its title and link in a browser screen.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvovan.storage.UserSession;
import com.ralvovan.adapter.HotShareAdapter;
import com.ralvovan.adapter.OldShareAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.BannerItem;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Interface for promotions
 *
 */
@SuppressLint("HandlerLeak")
public class SourceShareActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    private ListView hotListView, oldListView;
    private HotShareAdapter hotAdapter;
    private OldShareAdapter oldAdapter;
    /**
     * Each list holds the items from every page loaded so far and is the same list its adapter
     * displays.
     */
    private ArrayList hotList = new ArrayList();
    private ArrayList oldList = new ArrayList();
    /**
     * Page number sent to the server, starting at 1. onRefresh resets it and onLoadMore advances
     * it.
     */
    private int page = 1;
    /**
     * One map is reused for every request and shared with the request object, so bindData reads
     * whatever the latest request put in it.
     */
    private HashMap responseData = null; // response data
    private PullToRefreshLayout refreshLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_information_share);

        initViews();
        bindListeners();
        createHandler();

        // The first load passes true so a stored response can be shown while the network call is
        // still running.
        requestActivities(true);
    }

    private void bindListeners() {
        hotListView.setOnItemClickListener(this);
        oldListView.setOnItemClickListener(this);
        findViewById(R.id.view_back).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        String title = null, link = null;
        switch (parent.getId()) {
            case R.id.hot_activity_list_view:
                // If the adapter has no items, title and link stay null but are still passed to
                // the browser screen.
                if (hotAdapter.getItems().size() > 0) {
                    title = ((BannerItem) hotAdapter.getItems().get(position)).getTitle();
                    link = ((BannerItem) hotAdapter.getItems().get(position)).getLink();
                }
                break;
            case R.id.old_activity_list_view:
                if (oldAdapter.getItems().size() > 0) {
                    title = ((BannerItem) oldAdapter.getItems().get(position)).getTitle();
                    link = ((BannerItem) oldAdapter.getItems().get(position)).getLink();
                }
                break;
        }
        BrowserShareActivity.start(title, link, true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

    private void requestActivities(boolean readCache) {
        showLoading();

        if (responseData == null) {
            responseData = new HashMap();
        }
        // Cleared before each request so keys from an earlier response cannot mix into the new
        // one.
        responseData.clear();
        ApiRequest request = new ApiRequest(mainHandler, responseData);
        request.setRequestCode(261);
        request.setCacheKey("activity_list_cache");
        HashMap params = new HashMap();
        params.put("page", String.valueOf(page));
        params.put("limit", "10");
        // The cache thread starts only when the caller allows it and a stored string exists. The
        // network request below is sent in every case.
        if (readCache && UserSession.getString("activity_list_cache") != null) {
            new CacheLoadThread(SourceShareActivity.this, request).start();
        }
        ApiClient.postAsync(getApplicationContext(),
                "http://api.service.example/home/api/get_activity/", params, request);
    }

    private void createHandler() {
        mainHandler = new ActivityHandler(SourceShareActivity.this);
    }

    final void bindData() {
        HashMap activity = CommonUtils.getMap(responseData, "activity");
        ArrayList resultNews = CommonUtils.getArrayList(activity, "new");
        ArrayList resultOlds = CommonUtils.getArrayList(activity, "old");

        if (resultNews != null) {
            // Page 1 replaces the whole list and builds a new adapter. An empty result shows the
            // no-data view instead.
            if (page == 1) {
                hotList = BannerItem.fromMapList(resultNews);
                if (hotList != null && hotList.size() > 0) {
                    hotAdapter = new HotShareAdapter(SourceShareActivity.this, hotList);
                    hotListView.setAdapter(hotAdapter);
                } else {
                    findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                }
            } else {
                // Later pages append to the existing list. An adapter is created only if page 1
                // never made one.
                hotList.addAll(BannerItem.fromMapList(resultNews));
                if (hotAdapter == null) {
                    hotAdapter = new HotShareAdapter(SourceShareActivity.this, hotList);
                    hotListView.setAdapter(hotAdapter);
                } else {
                    ((BaseAdapter) hotListView.getAdapter()).notifyDataSetChanged();
                }
            }
        }

        // Cleared only on page 1, so a refresh does not show old items twice.
        if (page == 1) {
            oldList.clear();
        }
        oldList.addAll(BannerItem.fromMapList(resultOlds));
        if (oldList.size() != 0) {
            if (oldAdapter == null) {
                findViewById(R.id.view_old_activity).setVisibility(View.VISIBLE);
                oldAdapter = new OldShareAdapter(SourceShareActivity.this, oldList);
                oldListView.setAdapter(oldAdapter);
            } else {
                // With an adapter already present, a page that brings no old items shows the "no
                // more" toast instead of a redraw.
                if (resultOlds == null || resultOlds.size() == 0) {
                    showToast(R.string.no_more);
                } else {
                    oldAdapter.notifyDataSetChanged();
                }
            }
        }
        // Called at the end of every bind so the pull indicator stops whatever the data held.
        refreshLayout.refreshFinish(0);
    }

    public void initViews() {
        hotListView = (ListView) findViewById(R.id.hot_activity_list_view);
        oldListView = (ListView) findViewById(R.id.old_activity_list_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh starts over at page 1 and skips the cache so fresh data is fetched.
        page = 1;
        requestActivities(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The step depends on whether the list size is a multiple of the page limit of 10. The old
        // list is checked first, and the hot list only when the old list is empty. For example, 20
        // old items moves page from 2 to 3, while 15 old items moves it from 2 to 4.
        if (oldList.size() > 0) {
            if (oldList.size() % 10 == 0) {
                page += 1;
            } else {
                page += 2;
            }
        } else if (hotList.size() % 10 == 0) {
            page += 1;
        } else {
            page += 2;
        }
        requestActivities(false);
    }
}
