/*
 * When a region entry is picked, stores its title as the search region, requests page 1 again, and
 * then shows the entry's text on the title menu tab.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class AmericaHighSchoolRegionListener implements ViewLeft.OnItemSelectListener {
	final AmericaHighSchoolRankActivity activity;

	AmericaHighSchoolRegionListener(AmericaHighSchoolRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.searchParam.region = entity.getTitle();
		activity.requestPage(1);
		activity.updateTabText(activity.titleMenuView, entity.getText());
	}
}
