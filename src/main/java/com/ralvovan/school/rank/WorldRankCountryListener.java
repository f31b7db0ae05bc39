/*
 * Stores the picked country title on the request, but stores null when the title equals the
 * literal below, and then updates the country tab text.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class WorldRankCountryListener implements ViewLeft.OnItemSelectListener {
	final WorldRankActivity activity;

	WorldRankCountryListener(WorldRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.requestParam.country = "全部国家".equals(entity.getTitle()) ? null : entity.getTitle();
		activity.updateTabSelection(activity.countryView, entity.getText());
	}
}
