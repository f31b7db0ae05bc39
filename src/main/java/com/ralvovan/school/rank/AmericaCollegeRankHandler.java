/*
 * Routes request outcome messages back to the college ranking activity; every handled code hides
 * the loading indicator, and codes not listed here are ignored.
 */
package com.ralvovan.school.rank;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

class AmericaCollegeRankHandler extends Handler {
	final AmericaCollegeRankActivity activity;

	AmericaCollegeRankHandler(AmericaCollegeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 265:
			// The response map is read under "undergradudates" and its list under "results" (the
			// StringBuilder yields just that key), and loading is hidden only after the data is
			// applied.
			activity.onDataLoaded(CommonUtils.getArrayList(CommonUtils.getMap(activity.requestParams, "undergradudates"),
					(new StringBuilder()).append("results").toString()));
			activity.hideLoading();
			break;

		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			String errorMessage = message.getData().getString("errorMessage");
			activity.showToast(errorMessage);
			break;

		case 195:
		case 196:
			activity.hideLoading();
			errorMessage = message.getData().getString("errorMessage");
			activity.showToast(errorMessage);
			// Codes 195 and 196 show the error and then also open the login screen.
			activity.gotoLogin();
			break;

		default:
			break;
		}
	}
}
