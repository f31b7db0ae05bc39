/*
 * Applies a chosen area filter. The entity title becomes the selected city, paging restarts at 1,
 * the loading view shows, and the city tab is updated with the entity text.
 */
package com.ralvovan.fragment;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

/** 找顾问: 按区域筛选，从第一页重新查询 */
class CitySelectListener implements ViewLeft.OnItemSelectListener {
	final SearchCounselorFragment fragment;

	CitySelectListener(SearchCounselorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelect(TextEntity entity) {
		fragment.selectedCity = entity.getTitle();
		fragment.pageNumber = 1;
		fragment.showLoading();
		fragment.selectTab(fragment.cityFilter, entity.getText());
	}
}
