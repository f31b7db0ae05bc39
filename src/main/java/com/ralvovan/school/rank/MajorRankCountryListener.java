/*
 * Records the picked entry's title as the ranking country and shows its text on the country tab;
 * no request is issued from here.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class MajorRankCountryListener implements ViewLeft.OnItemSelectListener {
	final MajorRankActivity activity;

	MajorRankCountryListener(MajorRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.rankParam.country = entity.getTitle();
		activity.updateTab(activity.countryTab, entity.getText());
	}
}
