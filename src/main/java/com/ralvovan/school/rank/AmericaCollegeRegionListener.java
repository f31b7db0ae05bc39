/*
 * When a region entry is picked, stores its title as the big-rank filter, reloads from page 1, and
 * then shows the entry's text on the title tab.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class AmericaCollegeRegionListener implements ViewLeft.OnItemSelectListener {
	final AmericaCollegeRankActivity activity;

	AmericaCollegeRegionListener(AmericaCollegeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.requestParam.setBigRank(entity.getTitle());
		activity.loadPage(1);
		activity.applyFilterSelection(activity.titleLeftView, entity.getText());
	}
}
