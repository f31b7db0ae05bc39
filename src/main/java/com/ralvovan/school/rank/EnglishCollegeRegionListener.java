/*
 * When an entry is picked, stores its title through setBigRank, reloads from page 1, and shows the
 * entry's text on the filter tab.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class EnglishCollegeRegionListener implements ViewLeft.OnItemSelectListener {
	final EnglishCollegeRankActivity activity;

	EnglishCollegeRegionListener(EnglishCollegeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.rankParam.setBigRank(entity.getTitle());
		activity.loadPage(1);
		activity.updateTab(activity.filterTab, entity.getText());
	}
}
