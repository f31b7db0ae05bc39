/*
 * When an entry is picked, stores its title as the small-rank filter, reloads from page 1, and
 * then shows the entry's text on the rank tab.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class AmericaCollegeSmallRankListener implements ViewLeft.OnItemSelectListener {
	final AmericaCollegeRankActivity activity;

	AmericaCollegeSmallRankListener(AmericaCollegeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.requestParam.setSmallRank(entity.getTitle());
		activity.loadPage(1);
		activity.applyFilterSelection(activity.rankLeftView, entity.getText());
	}
}
