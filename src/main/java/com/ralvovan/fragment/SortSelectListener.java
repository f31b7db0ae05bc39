/*
 * Works like the country listener: the constructor used decides which fragment is set, and the
 * other stays null. Both callbacks use the entity title as the sort parameter. onSelect also shows
 * the text on the tab, and both restart at page 1.
 */
package com.ralvovan.fragment;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ShunSelectToggleButton;
import com.ralvovan.view.ViewLeft;

/** 顾问排序（选项的标题为排序参数），从第一页重新查询：找顾问的筛选列表，留学申请页的选择栏 */
class SortSelectListener implements ViewLeft.OnItemSelectListener, ShunSelectToggleButton.SelectListener {
	SearchCounselorFragment fragment;
	AbroadPlanFragment planFragment;

	SortSelectListener(SearchCounselorFragment fragment) {
		this.fragment = fragment;
	}

	SortSelectListener(AbroadPlanFragment fragment) {
		this.planFragment = fragment;
	}

	@Override
	public void onSelect(TextEntity entity) {
		fragment.selectedSort = entity.getTitle();
		fragment.pageNumber = 1;
		fragment.showLoading();
		fragment.selectTab(fragment.sortFilter, entity.getText());
	}

	@Override
	public void onSelected(TextEntity entity) {
		// Here the title, not the text, is stored as the sort filter.
		planFragment.sortFilter = entity.getTitle();
		planFragment.pageNumber = 1;
		AbroadPlanFragment.reloadAdvisors(planFragment, false);
	}
}
