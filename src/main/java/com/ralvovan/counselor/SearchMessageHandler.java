/*
 * Dispatches request result codes onto SearchCounselorActivity on this handler's looper. Error
 * codes hide the loading indicator and toast the bundle's "errorMessage", and the remaining codes
 * hand finished advisor or filter data back to the activity.
 */
package com.ralvovan.counselor;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 */
class SearchMessageHandler extends Handler {
	final SearchCounselorActivity activity;

	SearchMessageHandler(SearchCounselorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			// 显示错误并跳转登录
			case 195:
			case 196:
				activity.hideLoading();
				final String errorMessage = message.getData().getString("errorMessage");
				activity.showToast(errorMessage);
				activity.gotoLogin();
				break;
			// 200-202错误
			case 200:
			case 201:
			case 202:
				activity.hideLoading();
				final String errorMsg = message.getData().getString("errorMessage");
				activity.showToast(errorMsg);
				// The refresh layout's load-more state is ended here too, so it is not left
				// pending after an error.
				activity.refreshLayout.loadmoreFinish(1);
				break;
			// 顾问列表加载完成
			case 216:
				activity.hideLoading();
				activity.handleAdvisorResult();
				break;
			// 筛选选项加载完成
			case 217:
				// Unlike the other branches, this one does not hide the loading indicator.
				activity.updateFilterOptions();
				break;
		}
	}
}
