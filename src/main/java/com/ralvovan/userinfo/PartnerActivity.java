/*
 * Lists the user's partners through the pull-to-refresh template. Rows are parsed into UserInfo
 * objects and shown with TeacherAdapter, and tapping one opens that user's profile.
 */
package com.ralvovan.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.R;
import com.ralvovan.adapter.TeacherAdapter;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

/**
 * 我的合作伙伴
 * 
 */
public class PartnerActivity extends PullRefreshTempleteActivity {

	@Override
	protected int getTitleRes() {
		return R.string.my_partner;
	}

	@Override
	protected String getApiPath() {
		return "account/api/get_users_partner/";
	}

	@Override
	protected String getDataKey() {
		return "get_users_partner";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList datum) {
		return new TeacherAdapter(datum);
	}

	@Override
	protected ArrayList parseList(ArrayList datum) {
		// Converts each raw row to UserInfo, the type onItemClick casts items to.
		return UserInfoParser.parseUserList(datum);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		UserInfo userInfo = (UserInfo) listView.getAdapter().getItem(position);
		// Only a non-null item opens the profile, so a missing user is ignored rather than passed
		// on.
		if (userInfo != null) {
			UserProfileNavigator.openUserInfo(PartnerActivity.this, userInfo);
		}
	}

}
