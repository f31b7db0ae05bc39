/*
 * Drawer listener for MainAcitity that asks the activity to request the current user's profile
 * each time the drawer finishes opening.
 */
package com.ralvovan;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 打开侧滑菜单时，向服务器取当前用户的资料，更新菜单上的头像与名字
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
	final MainAcitity activity;

	DrawerStateListener(MainAcitity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		activity.requestProfile();
	}
}
