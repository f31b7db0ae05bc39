/*
 * A fragment base for a pull-to-refresh list with a no-data view: a pull down reloads page 1, a
 * pull up requests the next page, and a tap on the no-data view retries the current page.
 * Subclasses fetch a page in loadPage and pass the result to onDataLoaded, which ends the refresh
 * animation and either builds a new adapter through createAdapter or merges the page into the
 * existing one. The pageIndex field links the two: onDataLoaded reads it to choose between
 * replacing and appending, so it must still hold the requested page when the data arrives.
 */
package com.ralvovan.pulllayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralvovan.R;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.util.LogUtils;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.PullableListView;

import java.util.ArrayList;

/**
 * 下拉刷新，上拉加载的抽象基类
 */
public abstract class ShunpulllayoutFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        setListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the application context and no parent, and onViewCreated then finds the
        // views in the result.
        View view = View.inflate(getActivity().getApplicationContext(), R.layout.fragment_pull_layout, null);
        return view;
    }

    /**
     * 下拉刷新、上拉加载
     */
    private PullToRefreshLayout refreshLayout = null;
    /**
     * 列表数据
     */
    private PullableListView listView = null;
    /**
     * 暂无数据视图
     */
    private View noDataView = null;
    /**
     * 当前页列表适配器
     */
    protected PullLayoutAdapter adapter = null;
    /**
     * 每页条目数目
     */
    protected static int pageSize = 10;
    /**
     * 当前页数
     */
    private int pageIndex = 1;


    /**
     * 查找控件
     */
    private void bindViews(View view) {
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (PullableListView) view.findViewById(R.id.content_view);
        noDataView = view.findViewById(R.id.no_data);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        noDataView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        onItemClicked(view, position);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 刷新属于第一页,更新pageIndex为1
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 获取当前页数
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0)
            // 增加pageIndex
            pageIndex = adapter.getItems().size() / getPageSize() + 1;
        else
            pageIndex = 1;
        loadPage(pageIndex);
    }

    /**
     * 加载某一页
     *
     * @param pageIndex 页数
     */
    protected abstract void loadPage(int pageIndex);

    @Override
    public void onDataLoaded(Object data) {
        finishRefresh();
        // Anything other than an ArrayList, null included, only ends the refresh animation.
        if (!(data instanceof ArrayList)) {
            return;
        }
        ArrayList list = null;
        try {
            list = (ArrayList) data;
        } catch (Exception e) {
            LogUtils.log(tag, e);
        }
        // Page 1 replaces the adapter, or shows the no-data view in place of the list when the
        // page is empty.
        if (pageIndex == 1) {
            if (list == null || list.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                adapter = createAdapter(list);
                this.listView.setAdapter(adapter);
            }
        } else {
            // Rows from a partly filled last page are removed and replaced by the reloaded page.
            // With 25 rows and a page size of 10, 5 rows are removed and the new page is appended;
            // a reply of 5 rows or fewer adds nothing and shows a toast.
            int lastPageCount = adapter.getCount() % getPageSize();
            if (list == null || list.size() <= lastPageCount) {
                showToast(R.string.no_more);
                return;
            }
            for (int i = lastPageCount; i > 0; i--) {
                int count = adapter.getCount();
                adapter.getItems().remove(count - 1);
            }
            adapter.getItems().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /*
    创建列表适配器,该方法的调用条件为列表不为null,而且数据不为空，子类重写该方法
     */
    protected PullLayoutAdapter createAdapter(ArrayList list) {
        return null;
    }

    /**
     * 条目被点击
     *
     * @param view     被点击的视图
     * @param position 条目位置
     */
    protected abstract void onItemClicked(View view, int position);

    @Override
    public void onClick(View v) {
        if (v.equals(noDataView))
            loadPage(pageIndex);
    }

    /**
     * 完成刷新操作
     */
    public void finishRefresh() {
        if (refreshLayout != null)
            refreshLayout.refreshFinish(0);
    }

    protected int getPageSize() {
        return pageSize;
    }

    public PullLayoutAdapter getAdapter() {
        return adapter;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

}
