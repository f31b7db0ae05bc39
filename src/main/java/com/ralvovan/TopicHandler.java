/*
 * Handles topic-list replies for ChooseTagActivity, hiding loading for each handled code. Every
 * error code, including 195/196, only toasts without going to login. Code 227 passes msg.obj to
 * handleTopicsResponse.
 */
package com.ralvovan;

import android.os.Handler;
import android.os.Message;

/** 热门话题的应答 (先本地缓存, 再网络) */
class TopicHandler extends Handler {
	final ChooseTagActivity activity;

	TopicHandler(ChooseTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 195:
		case 196:
		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			activity.showToast(msg.getData().getString("errorMessage"));
			break;
		case 227:
			activity.hideLoading();
			activity.handleTopicsResponse(msg.obj);
			break;
		}
	}
}
