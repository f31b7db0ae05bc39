/*
 * Opens the profile of the user captured at bind time, using the activity held by the
 * QuestionAdapter that created the listener.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.UserInfo;
import com.ralvovan.interaction.UserProfileNavigator;

class QuestionUserClickListener implements View.OnClickListener {
		final QuestionAdapter adapter;
		private final UserInfo user;

		QuestionUserClickListener(QuestionAdapter adapter, UserInfo user) {
			this.adapter = adapter;
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			UserProfileNavigator.openUserInfo(adapter.activity, user);
		}

	}
