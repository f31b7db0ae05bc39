/*
 * Each country choice sets countryFilter and page 1 on the home fragment, then runs that
 * fragment's refresh.
 */
package com.ralvovan.fragment;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ShunSelectToggleButton;

/**
 * 首页案例筛选：按申请国家筛选，从第一页重新加载
 */
class FirstPageCountrySelectListener implements ShunSelectToggleButton.SelectListener {
    final FirstPageFragment fragment;

    FirstPageCountrySelectListener(FirstPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(TextEntity entity) {
        fragment.countryFilter = entity.getText();
        fragment.page = 1;
        // FirstPageFragment implements OnRefreshListener, so the choice reuses its refresh with
        // its own refreshLayout; filter and page are set first because onRefresh runs at once.
        PullToRefreshLayout.OnRefreshListener refresher = fragment;
        refresher.onRefresh(fragment.refreshLayout);
    }
}
