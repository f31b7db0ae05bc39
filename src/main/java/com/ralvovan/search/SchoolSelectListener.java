/*
 * Applies a country picked from the toggle selector: the entity's title becomes the country
 * filter, is shown on the toggle, then the school list refreshes.
 */
package com.ralvovan.search;

import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.ShunSelectToggleButton;

class SchoolSelectListener implements ShunSelectToggleButton.SelectListener {

  final SearchSchoolActivity activity;

  SchoolSelectListener(SearchSchoolActivity activity) {
    this.activity = activity;
  }

  @Override public void onSelected(TextEntity entity) {
    activity.country = entity.getTitle();
    activity.countryToggle.setShowText(activity.country);
    activity.onRefresh(activity.refreshLayout);
  }
}
