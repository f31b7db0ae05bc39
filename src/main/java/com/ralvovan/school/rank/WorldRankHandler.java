/*
 * Routes request outcome messages back to the world ranking activity; each handled code hides the
 * loading indicator, and unlisted codes are ignored.
 */
package com.ralvovan.school.rank;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

class WorldRankHandler extends Handler {
	final WorldRankActivity activity;

	WorldRankHandler(WorldRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String errorMessage;
		switch (msg.what) {
		case 265:
			// The results list from the "get_world_orders" map is applied first, then the country
			// data is refreshed from it, and only after that is loading hidden.
			activity.handleResponse(CommonUtils.getArrayList(CommonUtils.getMap(activity.responseData, "get_world_orders"),
					(new StringBuilder()).append("results").toString()));
			activity.updateCountryData();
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
			// Codes 195 and 196 show the error and then open login.
			activity.gotoLogin();
			break;

		default:
			break;
		}
	}
}
