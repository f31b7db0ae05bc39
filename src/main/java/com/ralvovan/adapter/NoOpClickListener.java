/*
 * Click listener whose onClick ignores the tap, so a view given it takes clicks without acting on
 * them.
 */
package com.ralvovan.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
		final FeedAdapter adapter;

		NoOpClickListener(FeedAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// No-op click listener.
		}
	}
