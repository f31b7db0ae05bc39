/*
 * Records the picked entry's title as the ranking major and shows its text on the major tab,
 * without starting a request.
 */
package com.ralvovan.school.rank;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class MajorRankMajorListener implements ViewLeft.OnItemSelectListener {
	final MajorRankActivity activity;

	MajorRankMajorListener(MajorRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(TextEntity entity) {
		activity.rankParam.major = entity.getTitle();
		activity.updateTab(activity.majorTab, entity.getText());
	}
}
