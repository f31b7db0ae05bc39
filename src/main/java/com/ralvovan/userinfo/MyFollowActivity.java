/*
 * Shows three follow lists as fragments stacked in one container and switches between them with
 * hide and show rather than replace. Each tab is created on first use and added under
 * TAB_TAG_PREFIX plus its index. That tag lets restoreTabs find the fragments the FragmentManager
 * brings back after recreation. current holds the visible tab, and showTab hides it before showing
 * the next one.
 */
package com.ralvovan.userinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.fragment.FollowByFriendFragment;
import com.ralvovan.fragment.FollowByQuestionFragment;
import com.ralvovan.fragment.FollowByTopicFragment;

import java.util.Arrays;

/**
 * 我的关注：问题、话题、人 三个标签页
 */
public class MyFollowActivity extends BaseActivity {

	private static final String TAB_TAG_PREFIX = "my_follow_tab_";
	private final Fragment[] tabs = new Fragment[3];
	private Fragment current = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_follow);
		findViewById(R.id.view_back).setOnClickListener(this);
		RadioGroup group = (RadioGroup) findViewById(R.id.choosebar);
		group.setOnCheckedChangeListener(new MyFollowCheckListener(this));
		// After recreation, the restored tabs are found and hidden first, so only the one that
		// showTab picks is visible.
		if (savedInstanceState != null) {
			restoreTabs();
		}
		showFirstTab();
	}

	private void restoreTabs() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = manager.findFragmentByTag(TAB_TAG_PREFIX + i);
			if (tabs[i] != null) {
				transaction.hide(tabs[i]);
			}
		}
		transaction.commit();
	}

	final void showFirstTab() {
		if (tabs[0] == null) {
			tabs[0] = FollowByQuestionFragment.newInstance(null);
		}
		showTab(tabs[0]);
	}

	final void showSecondTab() {
		if (tabs[1] == null) {
			tabs[1] = FollowByTopicFragment.newInstance(null);
		}
		showTab(tabs[1]);
	}

	final void showThirdTab() {
		if (tabs[2] == null) {
			tabs[2] = FollowByFriendFragment.newInstance(null);
		}
		showTab(tabs[2]);
	}

	private void showTab(Fragment tab) {
		// Reselecting the visible tab commits no transaction.
		if (tab == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		if (tab.isAdded()) {
			transaction.show(tab);
		} else {
			// The tag index comes from the tab's slot: tabs[1] gets my_follow_tab_1, which matches
			// the lookup in restoreTabs.
			transaction.add(R.id.frame_container, tab, TAB_TAG_PREFIX + Arrays.asList(tabs).indexOf(tab));
		}
		transaction.commit();
		current = tab;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_back) {
			finish();
		}
	}
}
