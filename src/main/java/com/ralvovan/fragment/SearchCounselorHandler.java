/*
 * Routes answers to the counselor search fragment by msg.what. Unlike the other page handlers, 195
 * and 196 do not touch refreshLayout. 200 to 202 end a load-more with loadmoreFinish(1), not a
 * refresh.
 */
package com.ralvovan.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.base.BaseActivity;

/** 找顾问的应答处理：顾问列表（216）、国家与区域选项（217）、出错提示 */
class SearchCounselorHandler extends Handler {
	final SearchCounselorFragment fragment;

	SearchCounselorHandler(SearchCounselorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 195:
		case 196:
			fragment.hideLoading();
			fragment.showToast(msg.getData().getString("errorMessage"));
			if (fragment.getActivity() != null) {
				((BaseActivity) fragment.getActivity()).gotoLogin();
			}
			break;
		case 200:
		case 201:
		case 202:
			fragment.hideLoading();
			fragment.showToast(msg.getData().getString("errorMessage"));
			fragment.refreshLayout.loadmoreFinish(1);
			break;
		case 216:
			fragment.hideLoading();
			fragment.updateAdvisorList();
			break;
		case 217:
			// 217 only updates the filter options and leaves the loading view as it is.
			fragment.updateFilterOptions();
			break;
		default:
			break;
		}
	}
}
