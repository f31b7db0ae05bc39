/*
 * Stores the picked entry's title as the world ranking order and shows its text on the order tab,
 * without starting a request.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class WorldRankOrderListener implements ViewLeft.OnItemSelectListener {
	final WorldRankActivity activity;

	WorldRankOrderListener(WorldRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.requestParam.order = entity.getTitle();
		activity.updateTabSelection(activity.orderView, entity.getText());
	}
}
