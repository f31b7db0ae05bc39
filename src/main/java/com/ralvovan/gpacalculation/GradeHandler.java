/*
 * Dispatches result codes for the grade input screen; each listed code first hides the loading
 * indicator.
 */
package com.ralvovan.gpacalculation;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.util.CommonUtils;

class GradeHandler extends Handler {
	final GradeInputActivity activity;

	GradeHandler(GradeInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// These two codes show the "errorMessage" text and then go to login; codes 200 to 202
			// only show it.
			case 195:
			case 196:
				activity.hideLoading();
				final String errorMessage = msg.getData().getString("errorMessage");
				activity.showToast(errorMessage);
				activity.gotoLogin();
				break;
			case 200:
			case 201:
			case 202:
				activity.hideLoading();
				final String errorMessage1 = msg.getData().getString("errorMessage");
				activity.showToast(errorMessage1);
				break;
			case 272:
				activity.hideLoading();
				// The rank is the "businessData" value looked up under the "get_gpa_counter" key
				// of the activity's params.
				String rank = CommonUtils.getString(CommonUtils.getMap(activity.params, "get_gpa_counter"), "businessData");
				activity.openResult(rank);
				break;
			default:
				break;
		}
	}
}
