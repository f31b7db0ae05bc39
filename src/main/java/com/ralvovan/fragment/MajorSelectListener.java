/*
 * Each major choice sets majorFilter and resets page to 1 on the home fragment, then triggers the
 * same refresh that a country choice does.
 */
package com.ralvovan.fragment;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ShunSelectToggleButton;

/**
 * 首页案例筛选：按专业类别筛选，从第一页重新加载
 */
class MajorSelectListener implements ShunSelectToggleButton.SelectListener {
    final FirstPageFragment fragment;

    MajorSelectListener(FirstPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(TextEntity entity) {
        fragment.majorFilter = entity.getText();
        fragment.page = 1;
        // onRefresh is called synchronously with the fragment's refreshLayout, so the filter and
        // page above must be assigned before it.
        PullToRefreshLayout.OnRefreshListener refresher = fragment;
        refresher.onRefresh(fragment.refreshLayout);
    }
}
