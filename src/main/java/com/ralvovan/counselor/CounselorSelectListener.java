/*
 * Reacts to a sort choice from the left filter view. It stores the chosen title as the activity's
 * sort key, resets to the first page and reloads through the activity's filter.
 */
package com.ralvovan.counselor;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

/**
 * 筛选项选择监听器
 */
class CounselorSelectListener implements ViewLeft.OnItemSelectListener {
	final SearchCounselorActivity activity;

	CounselorSelectListener(SearchCounselorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		// 设置排序参数并重新加载
		activity.sort = entity.getTitle();
		// Paging restarts at 1 so the new sort is fetched from the first page.
		activity.page = 1;
		activity.showLoading();
		activity.applyFilter(activity.sortView, entity.getText());
	}
}
