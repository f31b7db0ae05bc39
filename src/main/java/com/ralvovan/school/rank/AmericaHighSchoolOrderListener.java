/*
 * When an entry is picked, stores its title as the search ordering, requests page 1 again, and
 * then shows the entry's text on the left menu tab.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class AmericaHighSchoolOrderListener implements ViewLeft.OnItemSelectListener {
	final AmericaHighSchoolRankActivity activity;

	AmericaHighSchoolOrderListener(AmericaHighSchoolRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.searchParam.ordering = entity.getTitle();
		activity.requestPage(1);
		activity.updateTabText(activity.leftMenuView, entity.getText());
	}
}
