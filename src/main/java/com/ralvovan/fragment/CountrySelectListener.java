/*
 * One class serves two screens. The constructor used decides which fragment field is set, and the
 * other stays null, so each instance must only get the callback that matches it. onSelect stores
 * the entity title on the search fragment, while onSelected stores the entity text on the plan
 * fragment. Both reset paging to 1 before reloading.
 */
package com.ralvovan.fragment;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ShunSelectToggleButton;
import com.ralvovan.view.ViewLeft;

/** 按国家筛选顾问，从第一页重新查询：找顾问的筛选列表，留学申请页的选择栏 */
class CountrySelectListener implements ViewLeft.OnItemSelectListener, ShunSelectToggleButton.SelectListener {
	SearchCounselorFragment fragment;
	AbroadPlanFragment planFragment;

	CountrySelectListener(SearchCounselorFragment fragment) {
		this.fragment = fragment;
	}

	CountrySelectListener(AbroadPlanFragment fragment) {
		this.planFragment = fragment;
	}

	@Override
	public void onSelect(TextEntity entity) {
		fragment.selectedCountry = entity.getTitle();
		fragment.pageNumber = 1;
		fragment.showLoading();
		fragment.selectTab(fragment.countryFilter, entity.getText());
	}

	@Override
	public void onSelected(TextEntity entity) {
		planFragment.countryFilter = entity.getText();
		planFragment.pageNumber = 1;
		AbroadPlanFragment.reloadAdvisors(planFragment, false);
	}
}
