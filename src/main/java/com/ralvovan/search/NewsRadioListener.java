/*
 * Switches the news category when a radio button is checked: the checked view's tag string becomes
 * the activity's title, then the list refreshes.
 */
package com.ralvovan.search;

import android.view.View;
import android.widget.RadioGroup;

class NewsRadioListener implements RadioGroup.OnCheckedChangeListener {

  final SearchNewsActivity activity;

  NewsRadioListener(SearchNewsActivity activity) {
    this.activity = activity;
  }

  @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
    View view = group.findViewById(checkedId);
    activity.title = (String) view.getTag();
    activity.onRefresh(activity.refreshLayout);
  }
}
