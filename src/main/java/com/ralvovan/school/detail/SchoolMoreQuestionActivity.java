/*
 * Reuses TopicActivity's question list for one school. start passes the school name as a
 * TopicInfo. The overrides hide the submit button, read that intent when ready, and fetch
 * questions by tag rather than by topic from the question_list_tag path.
 */
package com.ralvovan.school.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvovan.TopicActivity;
import com.ralvovan.entity.TopicInfo;

import java.util.HashMap;

public class SchoolMoreQuestionActivity extends TopicActivity {

	public static void start(String schoolName, Activity activity) {
		Intent intent = new Intent(activity, SchoolMoreQuestionActivity.class);
		TopicInfo info = new TopicInfo(schoolName, schoolName);
		intent.putExtra("text_entity", info);
		activity.startActivity(intent);
	}

	@Override
	protected void findViews() {
		super.findViews();
		submitView.setVisibility(View.GONE);
	}

	@Override
	protected void onReady() {
		readIntentData();
	}

	@Override
	protected HashMap buildParams() {
		HashMap map = super.buildParams();
		// topic_id from the parent's params is dropped, and the school name (the TopicInfo title)
		// is sent as tag instead.
		map.remove("topic_id");
		map.put("tag", topicInfo.getTitle());
		return map;
	}

	@Override
	protected String getApiPath() {
		return "question/api/question_list_tag/";
	}

}
