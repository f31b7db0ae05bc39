/*
 * Tapping a history row copies the keyword at that list position in historyKeywords into
 * inputSearch and runs the search. Unlike the search-key path, it neither re-adds nor saves
 * history.
 */
package com.ralvovan;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击历史关键词：填入输入框并搜索
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HomeSearchActivity activity;

	HistoryItemClickListener(HomeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.inputSearch.setText((CharSequence) activity.historyKeywords.get(position));
		activity.isSearching = true;
		activity.doSearch();
	}
}
