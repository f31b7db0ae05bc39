/*
 * Opens the topic page for a feed row's topic tag: after passing the activity and a fixed event
 * name to com.b.a.b.a, it copies the id and title of the adapter's topic at the stored index, read
 * at click time, into a new TopicInfo, attaches it as the "text_entity" extra and starts
 * TopicActivity.
 */
package com.ralvovan.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvovan.TopicActivity;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.entity.TopicInfo;

class TopicTagClickListener implements View.OnClickListener {
		final FeedAdapter adapter;
		private final int position;

		TopicTagClickListener(FeedAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			com.b.a.b.a(adapter.activity, "click_QA_topic");
			TopicInfo topic = new TopicInfo();
			topic.setId(((TextEntity) adapter.topics.get(position)).getId());
			topic.setTitle(((TextEntity) adapter.topics.get(position)).getTitle());
			Intent intent = new Intent(adapter.activity, TopicActivity.class);

			intent.putExtra("text_entity", topic);

			adapter.activity.startActivity(intent);
		}
	}
