/*
 * Screen that shows a paged article list inside a pull-to-refresh fragment and opens a tapped
 * article in the in-app browser with sharing on. The fragment asks for a page through loadPage,
 * and the activity posts a signed request carrying that page number. The reply reaches
 * showArticles, which parses it and hands the items back to the fragment.
 */
package com.ralvovan.applicationsummary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.R;
import com.ralvovan.adapter.CommunityInformationAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.NewsInfo;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.pulllayout.ShunpulllayoutFragment;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationSummaryActivity extends BaseActivity {

    private ArticleListFragment articleFragment = null;
    /**
     * Kept across loads and emptied before each request; it is the map handed to ApiRequest, not
     * the one sent as form data.
     */
    protected HashMap params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_summary);
        initData();
        initView();
        initHandler();
        // loadArticles dereferences articleFragment and builds its request on mainHandler, so
        // initHandler and initFragment must run first; the first load asks for page 1.
        initFragment();
        loadArticles(1);
    }

    private void initData() {
    }

    private void initView() {
        findViewById(R.id.view_back).setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mainHandler = new ArticleHandler(this);
    }

    private void loadArticles(int page) {
        showLoading();
        // The fragment records which page is in flight before the request goes out.
        articleFragment.setPageIndex(page);

        if (params == null) {
            params = new HashMap();
        } else {
            params.clear();
        }

        // Only this map, holding the page number as a string, is posted to the server.
        HashMap args = new HashMap();
        args.put("page", String.valueOf(page));
        ApiRequest request = new ApiRequest(mainHandler, params);
        request.setRequestCode(265);
        ApiClient.postSignedAsync(getApplicationContext(), "http://api.app.example/question/api/get_article_pages/", args, request);
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // After a configuration change the fragment manager may already hold the fragment in the
        // container, so a new one is added only when none is found.
        articleFragment = (ArticleListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (articleFragment == null) {
            articleFragment = new ArticleListFragment();
            ft = ft.add(R.id.container, articleFragment);
            ft.commit();
        }
    }

    /**
     * Takes the raw response; the adapter is refreshed only if the fragment has already created
     * one.
     */
    void showArticles(Object resp) {
        ArrayList articles = NewsInfo.parseNewsList(CommonUtils.toArrayList(resp));
        articleFragment.onDataLoaded(articles);
        if (articleFragment.getAdapter() != null) {
            articleFragment.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            default:
                break;
        }
    }

    public static class ArticleListFragment extends ShunpulllayoutFragment {

        @Override
        public void onRefresh(PullToRefreshLayout view) {
            super.onRefresh(view);
        }

        @Override
        protected PullLayoutAdapter createAdapter(ArrayList data) {
            return new CommunityInformationAdapter(data);
        }

        @Override
        protected void loadPage(int pageIndex) {
            ((ApplicationSummaryActivity) getActivity()).loadArticles(pageIndex);
        }

        @Override
        protected void onItemClicked(View view, int position) {
            NewsInfo article = (NewsInfo) getAdapter().getItem(position);
            BrowserShareActivity.start(article.getTitle(), article.getLink(), true);
        }

    }

}
