/*
 * Stores the picked ranking name, lets the activity choose a country based on it, and then shows
 * the entry's text on the name tab.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class WorldRankNameListener implements ViewLeft.OnItemSelectListener {
	final WorldRankActivity activity;

	WorldRankNameListener(WorldRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.requestParam.name = entity.getTitle();
		activity.selectCountryFromCategories();
		activity.updateTabSelection(activity.nameView, entity.getText());
	}
}
