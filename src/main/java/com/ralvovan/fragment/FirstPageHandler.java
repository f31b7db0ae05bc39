/*
 * Routes answers to the home fragment's requests by msg.what. Codes 195, 196 and 200 to 202 hide
 * the loading view, toast the errorMessage string from the message data and end the refresh with
 * 1; 195 and 196 also open login through BaseActivity. The other codes call fragment methods, and
 * unknown codes are ignored.
 */
package com.ralvovan.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.base.BaseActivity;

/**
 * 首页的应答处理：今日资讯（260）、申请案例（269）、活动弹窗（274）、出错提示
 */
class FirstPageHandler extends Handler {
	final FirstPageFragment fragment;

	FirstPageHandler(FirstPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 195:
		case 196:
			fragment.hideLoading();
			fragment.showToast(msg.getData().getString("errorMessage"));
			fragment.refreshLayout.refreshFinish(1);
			// getActivity is null once the fragment is detached, and gotoLogin is then skipped.
			if (fragment.getActivity() != null) {
				((BaseActivity) fragment.getActivity()).gotoLogin();
			}
			break;
		case 200:
		case 201:
		case 202:
			fragment.hideLoading();
			fragment.showToast(msg.getData().getString("errorMessage"));
			fragment.refreshLayout.refreshFinish(1);
			break;
		case 260:
			fragment.showRecommend(msg.obj);
			break;
		case 269:
			fragment.hideLoading();
			// The list is updated before the filters, and the refresh ends last, with 0 instead of
			// the 1 used on error.
			fragment.updateApplyList();
			fragment.updateFilters();
			fragment.refreshLayout.refreshFinish(0);
			break;
		case 274:
			fragment.showHomeDialog();
			break;
		default:
			break;
		}
	}
}
