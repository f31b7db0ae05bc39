/*
 * Retries loading by setting the activity's page back to 1 and then calling its loadData.
 */
package com.ralvovan.list;

import android.view.View;

class ActivityRetryListener implements View.OnClickListener {
	final PullRefreshTempleteActivity activity;

	ActivityRetryListener(PullRefreshTempleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.page = 1;
		activity.loadData();
	}
}
