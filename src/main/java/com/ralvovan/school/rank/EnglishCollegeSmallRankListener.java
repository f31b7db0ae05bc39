/*
 * When an entry is picked, stores its title as the small-rank filter, reloads from page 1, and
 * then shows the entry's text on the rank tab.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class EnglishCollegeSmallRankListener implements ViewLeft.OnItemSelectListener {
	final EnglishCollegeRankActivity activity;

	EnglishCollegeSmallRankListener(EnglishCollegeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.rankParam.setSmallRank(entity.getTitle());
		activity.loadPage(1);
		activity.updateTab(activity.rankTab, entity.getText());
	}
}
