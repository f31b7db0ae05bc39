/*
 * Each area choice stores the chosen text in cityFilter, sets pageNumber to 1 and then calls
 * AbroadPlanFragment.reloadAdvisors with false.
 */
package com.ralvovan.fragment;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ShunSelectToggleButton;

/** 留学申请页: 按地区筛选顾问，从第一页重新查询 */
class AreaSelectListener implements ShunSelectToggleButton.SelectListener {
	final AbroadPlanFragment fragment;

	AreaSelectListener(AbroadPlanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelected(TextEntity entity) {
		fragment.cityFilter = entity.getText();
		fragment.pageNumber = 1;
		AbroadPlanFragment.reloadAdvisors(fragment, false);
	}
}
