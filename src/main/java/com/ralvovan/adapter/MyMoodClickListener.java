/*
 * Opens the detail screen for one of the user's moods when its row is clicked, passing only the
 * mood's id and the adapter's activity.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.Mood;
import com.ralvovan.mood.MoodDetailActivity;

class MyMoodClickListener implements View.OnClickListener  {
	final MyMoodAdapter owner;
	private final Mood mood;

	MyMoodClickListener(MyMoodAdapter owner, Mood mood) {
		this.owner = owner;
		this.mood = mood;
	}

	@Override
	public void onClick(View v) {
		MoodDetailActivity.start(this.owner.activity, this.mood.getId());
	}
}
