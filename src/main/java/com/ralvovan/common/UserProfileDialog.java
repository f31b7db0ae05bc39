/*
 * Shows a user card dialog built from a UserInfo. It loads the avatar through ImageLoaderHelper
 * and fills in the name and the fan, answer and agree counts. The home and message buttons are
 * handled by this dialog as their click listener. Either button dismisses the card first. Home
 * then opens the user's page through UserProfileNavigator, and message starts a chat with that
 * user.
 */
package com.ralvovan.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.UserProfileNavigator;

/**
 * 用户名片对话框：头像、名字、粉丝/回答/赞同数，可进入主页或私信
 */
public class UserProfileDialog extends Dialog implements View.OnClickListener {

	private final Activity activity;
	private final UserInfo user;

	public UserProfileDialog(Activity activity, UserInfo user) {
		super(activity);
		this.activity = activity;
		this.user = user;
	}

	/**
	 * Builds and shows the dialog in one call; onCreate runs when it is first shown.
	 */
	public static void open(Activity activity, UserInfo user) {
		new UserProfileDialog(activity, user).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_user_profile);
		// Tapping outside the card closes it.
		setCanceledOnTouchOutside(true);
		// user must be non-null here, since every field read in this method dereferences it.
		ImageLoaderHelper.getInstance().displayUserHead(user.getAvatarUrl(),
				(ImageView) findViewById(R.id.user_profile_head));
		((TextView) findViewById(R.id.user_profile_name)).setText(user.getDisplayName());
		((TextView) findViewById(R.id.user_profile_fans)).setText(user.getFansCount());
		((TextView) findViewById(R.id.user_profile_answers)).setText(user.getAnswerCount());
		((TextView) findViewById(R.id.user_profile_agrees)).setText(user.getAgreeCount());
		findViewById(R.id.user_profile_home).setOnClickListener(this);
		findViewById(R.id.user_profile_message).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before navigating keeps the card from staying over the next screen.
		dismiss();
		switch (v.getId()) {
		case R.id.user_profile_home:
			UserProfileNavigator.openUserInfo(activity, user);
			break;
		case R.id.user_profile_message:
			new UserProfileNavigator(activity, user).startChat();
			break;
		}
	}
}
