/*
 * Hosts the community page: it inflates its layout, binds the question button and head image, and
 * puts a question-list child into the activity-level fragment container through switchTo. switchTo
 * keeps one current child, hiding the old one and adding or showing the new one, and
 * onHiddenChanged copies this page's own hidden state onto that child. The question button opens
 * the request screen, and isViewReady, findView and getHeadImage let other code reach the views
 * once bindViews has run.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvovan.R;
import com.ralvovan.UserRequestActivity;
import com.ralvovan.base.BaseFragment;

public class CommunityFragment extends BaseFragment {
	/**
	 * The child now on screen; null until the first switchTo, and compared in later calls so that
	 * switching to the same child does nothing.
	 */
	private BaseFragment currentFragment = null;
	private BaseFragment[] fragments = null;

	private View questButton = null;
	private ImageView headImage = null;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater findViewById, ViewGroup container, Bundle savedInstanceState) {
		View layout = findViewById.inflate(R.layout.fragment_community, null);
		return layout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {  
		bindViews(view);
		setListeners(view);
		
		fragments = new BaseFragment[] {
				new CommunityQuestionListFragment()
		};
		
		switchTo(fragments[0]);
	}
	
	private void setListeners(View view) {
		questButton.setOnClickListener(this);
	}

	/**
	 * Set only by bindViews, so isViewReady turns true once onViewCreated has bound the views and
	 * then stays true.
	 */
	private boolean initialized = false;
	private void bindViews(View v) {
		questButton = v.findViewById(R.id.btn_quest);		
		headImage = (ImageView) v.findViewById(R.id.image_view_head);
		
		initialized = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quest:
			openQuestionRequest();
			break;
		}
	}
	
	// Hides the current fragment, then adds the target or shows it again if it was already added
	private void switchTo(BaseFragment fragment) {
		if (fragment == null) {
			fragment = fragments[0];
		}
		if (!fragment.equals(currentFragment)) {
			FragmentTransaction trans = getFragmentManager().beginTransaction();
			if (currentFragment != null) {
				trans.hide(currentFragment);
				// onPause and onResume are called by hand because hide and show leave lifecycle
				// callbacks alone, so each child is paused and resumed as it stops or starts being
				// current.
				currentFragment.onPause();
			}
			if (!fragment.isAdded()) {
				trans.add(R.id.fragment_container, fragment).commit();
			} else {
				trans.show(fragment).commit();
			}
			currentFragment = fragment;
			currentFragment.onResume();
		}
	}
	
	// 支持库 r7 没有子 Fragment 管理器，问答列表加在主界面的容器里：随本页一起隐藏、显示
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (currentFragment != null) {
			FragmentTransaction trans = getFragmentManager().beginTransaction();
			(hidden ? trans.hide(currentFragment) : trans.show(currentFragment)).commit();
		}
	}

	private void openQuestionRequest() {
		UserRequestActivity.openRequest();
	}

	/** 界面已建立 */
	public boolean isViewReady() {
		return initialized;
	}

	public View findView(int id) {
		return getView().findViewById(id);
	}

	/** 获取主界面的头像 */
	public ImageView getHeadImage() {
		return headImage;
	}

}
