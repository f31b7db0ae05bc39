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
			TopicInfo textEntity = new TopicInfo();
			textEntity.setId(((TextEntity) adapter.topics.get(position)).getId());
			textEntity.setTitle(((TextEntity) adapter.topics.get(position)).getTitle());
			Intent showCihIntent = new Intent(adapter.activity, TopicActivity.class);

			showCihIntent.putExtra("text_entity", textEntity);

			adapter.activity.startActivity(showCihIntent);
		}
	}
