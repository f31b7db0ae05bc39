/*
 * Applies results posted from background work to the teacher chooser, choosing by message code.
 * The success code parses the teachers and ends the refresh. The auth codes show the error and go
 * to login. The other error codes show the error and swap the list for the empty view.
 */
package com.ralvovan.counselor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ChooseTeacherHandler extends Handler {

	final ChooseTeacherActivity activity;
	
	ChooseTeacherHandler(ChooseTeacherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 214:
			activity.parseTeachers();
			// The refresh is finished with 0 here and with 1 in the error branch below.
			activity.refreshLayout.refreshFinish(0);
			activity.hideLoading();
			break;

		case 195:
		case 196:
			activity.hideLoading();
			String authMsgText = msg.getData().getString("errorMessage");
			activity.showToast(authMsgText);
			activity.gotoLogin();
			break;
			
		case 200:
		case 201:
		case 202:
			activity.hideLoading();
			String errorText = msg.getData().getString("errorMessage");
			activity.showToast(errorText);
			// Hide the list and show the empty view so the failed load shows the empty state in
			// place of the rows.
			activity.listView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.refreshLayout.refreshFinish(1);
			break;
			
		}
	}
	
}
