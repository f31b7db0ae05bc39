/*
 * Routes request outcome messages back to the UK college ranking activity; each handled code ends
 * with the loading indicator hidden, and unlisted codes do nothing.
 */
package com.ralvovan.school.rank;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

class EnglishCollegeRankHandler extends Handler {
	final EnglishCollegeRankActivity activity;

	EnglishCollegeRankHandler(EnglishCollegeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String errorMessage;
		switch (msg.what) {
		case 265:
			// The list is taken from "results" inside the "uk_undergradudates" map of the
			// activity's response data.
			activity.handleRankResult(CommonUtils.getArrayList(
					CommonUtils.getMap(activity.responseData, "uk_undergradudates"), (new StringBuilder()).append("results").toString()));
			activity.hideLoading();
			break;

		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			errorMessage = msg.getData().getString("errorMessage");
			activity.showToast(errorMessage);
			break;

		case 195:
		case 196:
			activity.hideLoading();
			errorMessage = msg.getData().getString("errorMessage");
			activity.showToast(errorMessage);
			// Codes 195 and 196 also open login once the error toast is shown.
			activity.gotoLogin();
			break;

		default:
			break;
		}
	}
}
