/*
 * Retries loading by setting the fragment's page back to 1 and then calling its loadData.
 */
package com.ralvovan.list;

import android.view.View;

class FragmentRetryListener implements View.OnClickListener {
	final PullRefreshTempleteFragment fragment;

	FragmentRetryListener(PullRefreshTempleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.page = 1;
		fragment.loadData();
	}
}
