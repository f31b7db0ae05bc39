/*
 * Handles search results for both search screens, hiding loading for each handled code. Code 220
 * hands parsing to the concrete screen. Errors toast the "errorMessage" text, and 195/196 also
 * send the user to login.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.base.BaseActivity;

/**
 * 搜索结果处理器（HomeSearchActivity 与 UserSearchActivity 共用）
 */
class SearchHandler extends Handler {

	final BaseActivity activity;

	SearchHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String errorMessage;
		switch (msg.what) {
		case 220:
			activity.hideLoading();
			// Code 220 dispatches on the screen's class. Home search parses and then shows
			// results, while user search only parses. Any other BaseActivity just has loading
			// hidden.
			if (activity instanceof HomeSearchActivity) {
				((HomeSearchActivity) activity).parseResult();
				((HomeSearchActivity) activity).showResult();
			} else if (activity instanceof UserSearchActivity) {
				((UserSearchActivity) activity).parseSearchResults();
			}
			break;
		case 195:
		case 196:
			activity.hideLoading();
			errorMessage = msg.getData().getString("errorMessage");
			activity.showToast(errorMessage);
			activity.gotoLogin();
			break;
		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			errorMessage = msg.getData().getString("errorMessage");
			activity.showToast(errorMessage);
			break;
		}
	}
}
