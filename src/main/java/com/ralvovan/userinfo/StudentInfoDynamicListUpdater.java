/*
 * Runnable that applies one page of items to StudentInfoDynamicListActivity. On page 1 it builds a
 * new DynamicAdapter, or shows the no_data view when there is nothing to list. Later pages are
 * appended through CommonUtils.appendPage with 10 as the last argument. Every path hides loading
 * first and ends the refresh with 0.
 */
package com.ralvovan.userinfo;

import android.view.View;

import com.ralvovan.R;
import com.ralvovan.adapter.DynamicAdapter;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;

/**
 * 申请顾问-所有动态
 */
class StudentInfoDynamicListUpdater implements Runnable
{

    final StudentInfoDynamicListActivity activity;

    private final ArrayList items;

    StudentInfoDynamicListUpdater(StudentInfoDynamicListActivity activity, ArrayList items)
    {
        this.activity = activity;
        this.items = items;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public void run()
    {
        activity.hideLoading();
        if (activity.page == 1)
        {
            // A null or empty first page hides the refresh layout and shows no_data instead. In
            // that case no new adapter is built, so activity.adapter keeps its earlier value.
            if (items != null && items.size() > 0)
            {
                activity.adapter = new DynamicAdapter(items);
                activity.listView.setAdapter(activity.adapter);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.no_data).setVisibility(View.GONE);
            }
            else
            {
                activity.refreshLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Later pages go to the existing activity.adapter with the current page number,
            // whether or not items is empty.
            CommonUtils.appendPage(activity, items, activity.adapter, activity.page,
                    10);
        }
        activity.refreshLayout.refreshFinish(0);
    }
}
