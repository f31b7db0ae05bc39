/*
 * Shows the message screen by placing a single MyNewsFragment inside a frame container. onCreate
 * inflates the layout, finds the container and wires the back button, then hands the fragment to
 * showFragment. showFragment adds a fragment on first use; otherwise it hides the current one
 * before showing the new one. currentFragment records which fragment is on screen.
 */
package com.ralvovan.userinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.fragment.MyNewsFragment;

/** 我的消息 */
public class MyNewsActivity extends BaseActivity {

	private FrameLayout container;// fragment 容器view
	private BaseFragment currentFragment = null;// 当前选中的fragment

	private BaseFragment[] fragments = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.b.a.b.a(this, "click_notice");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		findViews();
		bindListeners();
		container.removeAllViews();
		fragments = new BaseFragment[] { new MyNewsFragment() };
		if (currentFragment == null) {
			showFragment(fragments[0]);
		}
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
	}

	// 查找布局
	private void findViews() {
		container = (FrameLayout) findViewById(R.id.news_frame_container);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
		}
	}

	/** 切换fragment **/
	private void showFragment(BaseFragment fragment) {
		if (fragment == null) {
			fragment = fragments[0];
		}
		// Selecting the fragment already on screen does nothing, so no extra transaction is
		// committed.
		if (!fragment.equals(currentFragment)) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// A fragment not yet added is added to the container; an already added one means the
			// current fragment must be hidden before it is shown.
			if (!fragment.isAdded()) {
				transaction.add(R.id.news_frame_container, fragment);
			} else {
				transaction.hide(currentFragment);
			}
			currentFragment = fragment;
			transaction.show(currentFragment);
			currentFragment.onResume();
			transaction.commit();
		}
	}

}
