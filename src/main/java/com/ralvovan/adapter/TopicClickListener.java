/*
 * Click handler for a news row's topic label: it opens the topic information screen for the item's
 * topic, passing true as the second launch argument.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.TopicInformationActivity;
import com.ralvovan.entity.NewsInfo;

class TopicClickListener implements View.OnClickListener {
		final InformationAdapter adapter;
		private final NewsInfo item;

		TopicClickListener(InformationAdapter adapter, NewsInfo item) {
			this.adapter = adapter;
			this.item = item;
		}

		@Override
		public void onClick(View arg0) {
			TopicInformationActivity.launch(item.getTopic(), true);
		}
	}
