/*
 * Runs the agree action for one mood when its agree view is clicked. A new CommentController is
 * given the adapter's activity, the mood and a callback that refreshes the list, and is then
 * started.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.Mood;
import com.ralvovan.interaction.CommentController;

/**
 * 赞同按钮的点击监听器
 */
class MoodAgreeClickListener implements View.OnClickListener {
	final MoodAdapter owner;
	private final Mood mood;

	MoodAgreeClickListener(MoodAdapter moodAdapter, Mood mood) {
		this.owner = moodAdapter;
		this.mood = mood;
	}

	@Override
	public void onClick(View v) {
        CommentController commentController = new CommentController(owner.activity, mood,
                new MoodAgreeCallback(this));
		commentController.start();
	}
}
