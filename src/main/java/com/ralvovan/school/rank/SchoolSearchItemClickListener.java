/*
 * Fills the search box with the tapped history keyword and submits it right away.
 */
package com.ralvovan.school.rank;

import android.view.View;
import android.widget.AdapterView;

class SchoolSearchItemClickListener implements AdapterView.OnItemClickListener {
	final SchoolSearchActivity activity;

	SchoolSearchItemClickListener(SchoolSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The position indexes historyKeys directly, so that list must stay in the same order as
		// the adapter's rows.
		activity.searchInput.setText((CharSequence) activity.historyKeys.get(position));
		activity.returnSearchResult();
	}
}
