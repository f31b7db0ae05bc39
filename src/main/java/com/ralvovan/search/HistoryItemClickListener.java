/*
 * Replays a tapped history entry by copying the text at that position into the search box, then
 * starting the result screen from that box.
 */
package com.ralvovan.search;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

  final HomeSearchInputActivity activity;

  HistoryItemClickListener(HomeSearchInputActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.searchInput.setText((CharSequence) activity.historyList.get(position));
    activity.startResult();
  }
}
