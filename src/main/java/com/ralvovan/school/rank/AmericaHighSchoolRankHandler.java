/*
 * Routes request outcome messages back to the high school ranking activity; each handled code
 * hides the loading indicator first or right after the data is applied, and any other code is
 * ignored.
 */
package com.ralvovan.school.rank;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

class AmericaHighSchoolRankHandler extends Handler {
	final AmericaHighSchoolRankActivity activity;

	AmericaHighSchoolRankHandler(AmericaHighSchoolRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String errorMessage;
		switch (msg.what) {
		case 265:
			// The list comes from the "results" entry of the "highschools" map in the stored
			// response.
			activity.onRankDataLoaded(CommonUtils.getArrayList(
					CommonUtils.getMap(activity.requestParams, "highschools"), (new StringBuilder()).append("results").toString()));
			activity.hideLoading();
			break;

		case 195:
		case 196:
			activity.hideLoading();
			errorMessage = msg.getData().getString("errorMessage");
			activity.showToast(errorMessage);
			// Only codes 195 and 196 go on to open login after the error is shown.
			activity.gotoLogin();
			break;

		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			errorMessage = msg.getData().getString("errorMessage");
			activity.showToast(errorMessage);
			break;

		default:
			break;
		}
	}
}
