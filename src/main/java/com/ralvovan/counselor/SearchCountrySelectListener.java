/*
 * Applies a country picked in the filter menu to the counselor search. It stores the country
 * title, restarts paging at page 1 and shows loading. It then passes the entry's text to
 * applyFilter for the country view.
 */
package com.ralvovan.counselor;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ViewLeft;

class SearchCountrySelectListener implements ViewLeft.OnItemSelectListener {
	final SearchCounselorActivity activity;
	
	SearchCountrySelectListener(SearchCounselorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelect(TextEntity selectedTxt) {
		// The stored filter value is the entry's title, while the filter view is given the same
		// entry's text.
		activity.country = selectedTxt.getTitle();
		activity.page = 1;

		activity.showLoading();
		
		activity.applyFilter(activity.countryView, selectedTxt.getText());
	}
	
}
