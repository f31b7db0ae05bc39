/*
 * Applies a city picked in the filter menu to the counselor search. It stores the city title,
 * restarts paging at page 1 and shows loading. It then passes the entry's text to applyFilter for
 * the city view.
 */
package com.ralvovan.counselor;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class SearchCitySelectListener implements ViewLeft.OnItemSelectListener {
	final SearchCounselorActivity activity;
	
	SearchCitySelectListener(SearchCounselorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelect(TextEntity selectedTxt) {
		// The stored filter value is the entry's title, while the filter view is given the same
		// entry's text.
		activity.city = selectedTxt.getTitle();
		activity.page = 1;

		activity.showLoading();
		
		activity.applyFilter(activity.cityView, selectedTxt.getText());
	}
	
}
