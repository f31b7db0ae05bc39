/*
 * Opens the mood detail screen when a comment row is clicked, passing the adapter's activity and
 * the id of the comment's mood. A MoodItem with no mood makes the click do nothing.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.MoodItem;
import com.ralvovan.mood.MoodDetailActivity;

class MoodClickListener implements View.OnClickListener{

	final MyMoodCommentAdapter adapter;
	private final MoodItem mMoodItem;

	MoodClickListener(MyMoodCommentAdapter adapter,
			  MoodItem moodItem){
        this.adapter = adapter;
        this.mMoodItem = moodItem;
    }

	@Override
	public void onClick(View v) {
		if (mMoodItem.getMood() != null) {

			MoodDetailActivity.start(adapter.activity,
					mMoodItem.getMood().getId());
		}
	}
}
