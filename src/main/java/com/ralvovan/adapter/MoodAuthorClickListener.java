/*
 * Opens the profile of a mood's author when the avatar is clicked. It passes the Context supplied
 * at bind time and the mood's user to UserProfileNavigator.
 */
package com.ralvovan.adapter;

import android.content.Context;
import android.view.View;

import com.ralvovan.entity.Mood;
import com.ralvovan.interaction.UserProfileNavigator;

class MoodAuthorClickListener implements View.OnClickListener {
	final MoodAdapter owner;
	private final Context context;
	private final Mood mood;

	MoodAuthorClickListener(MoodAdapter owner, Context context, Mood mood) {
		this.owner = owner;
		this.context = context;
		this.mood = mood;
	}

	@Override
	public void onClick(View v) {
		UserProfileNavigator.openUserInfo(this.context, this.mood.getUser());
	}
}
