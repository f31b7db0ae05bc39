/*
 * Shows the signed-in user's subscription notifications as a pull-to-refresh list, fetched ten at
 * a time. onCreate wires the views and listeners, then loadData posts page and limit through an
 * ApiRequest bound to the handler, first replaying a cached response keyed by user id when one
 * exists. parseNotifyList turns the returned maps into text lines, and showNotifyList either
 * replaces the adapter or appends to it. The shared page field decides which of those two paths a
 * result takes, so it is set before each load.
 */
package com.ralvovan.userinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.adapter.NotifyAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订阅消息列表页面
 *
 */
public class NewsOrderDetailsActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    PullToRefreshLayout refreshLayout = null;

    private ListView newsListView = null;
    private NotifyAdapter adapter = null;

    /**
     * One-based page number: refresh resets it to 1, and load-more derives it from the adapter's
     * row count.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_order);

        initViews();
        initListeners();
        initHandler();

        //首次加载先读取缓存
        loadData(true);
    }

    public void initListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        newsListView.setOnItemClickListener(this);
    }

    public void initViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        newsListView = (ListView) findViewById(R.id.news_order_view);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Each ApiRequest built in loadData captures this handler, so it must be created before
        // the first loadData call.
        handler = new ResultHandler(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if(adapter != null){
            // Example: 23 rows gives 23/10+2 = 4, and 20 rows gives 20/10+1 = 3. With no adapter
            // yet, page keeps its current value.
            if(adapter.getList().size() % 10 != 0){
                page = adapter.getList().size() / 10 + 2;
            }else{
                page = adapter.getList().size() / 10 + 1;
            }
        }
        loadData(false);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isCache){
        showLoading();

        ApiRequest request = new ApiRequest(handler);
        request.setRequestCode(252);
        // The key includes the user id, and the same string is checked below to decide whether a
        // cached entry exists.
        request.setCacheKey("my_news_consult_cache"+UserSession.getUserInfo().getUserId());
        request.setDataKey("subscribe_list");

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("page",String.valueOf(page));
        params.put("limit", "10");

        // The cache task starts only when a cached entry is present; the network request below is
        // sent in either case.
        if(isCache && UserSession.getString(
                "my_news_consult_cache"+UserSession.getUserInfo().getUserId()) != null){
            new CacheLoadTask(this, request).start();
        }

        ApiClient.postAsync(getApplicationContext(),
                    "http://api.example/home/api/subscribe_list/",
                    params, request);
    }

    /**
     * 解析后台消息
     */
    @SuppressWarnings("unchecked")
    void parseNotifyList(Object result){
        // Entries without notify_content are skipped. A null result leaves data null, which
        // showNotifyList treats like an empty page.
        ArrayList<HashMap> list = CommonUtils.toArrayList(result);
        ArrayList<String> data = null;
        if(list != null){
            data = new ArrayList<String>();
            for(HashMap hm : list){
                if(CommonUtils.getString(hm, "notify_content") != null){
                    data.add(CommonUtils.getString(hm, "notify_content") + "\n" + CommonUtils.getString(hm, "insert_time"));
                }
            }
        }

        showNotifyList(data);
    }

    /**
     * 显示消息列表
     */
    private void showNotifyList(ArrayList<String> newsList){
        hideLoading();

        // On page 1 a fresh adapter replaces the old list, and an empty first page swaps the list
        // for the no_data view.
        if(page == 1){
            if(newsList != null && newsList.size() > 0){
                adapter = new NotifyAdapter(this, newsList);
                newsListView.setAdapter(adapter);

                refreshLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.no_data).setVisibility(View.GONE);
            }else{
                refreshLayout.setVisibility(View.GONE);
                findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            }
        }else{
            if(newsList == null || newsList.size() == 0){
                showToast(R.string.no_more);
            }else{
                // Appending relies on an adapter created by an earlier page-1 load.
                adapter.getList().addAll(newsList);
                adapter.notifyDataSetChanged();
            }
        }

        //数据加载成功
        refreshLayout.refreshFinish(0);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reloads the current page from the network without replaying the cache.
        loadData(false);
    }
}
