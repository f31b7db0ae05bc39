/*
 * Removes one search-history entry when its delete control is tapped, saves the shortened list
 * through the owning activity, then redraws the adapter.
 */
package com.ralvovan.search;

import android.view.View;

class HistoryDeleteClickListener implements View.OnClickListener {
  private final int position;
  final HomeSearchInputActivity.HistoryAdapter adapter;

  HistoryDeleteClickListener(HomeSearchInputActivity.HistoryAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    adapter.getItems().remove(position);
    adapter.activity.saveHistory();
    adapter.notifyDataSetChanged();
  }
}
