/*
 * Runs off the main thread and hands the request the counselor info cached in the user session for
 * the current advisor.
 */
package com.ralvovan.counselor;

import com.ralvovan.storage.UserSession;
import com.ralvovan.interaction.ApiRequest;

/**
 * 加载某个老师的信息
 */
class CounselorInfoLoadThread extends Thread {
	final CounselorInfoActivity activity;
	private final ApiRequest request;
	
	CounselorInfoLoadThread(CounselorInfoActivity activity, ApiRequest request) {
		this.activity = activity;
		this.request = request;
	}
	
	@Override
	public void run() {
		// The cache key is the prefix plus the advisor id, so id 42 gives counselor_info_cache42.
		request.deliverCache(UserSession.getString(
				"counselor_info_cache" + activity.advisorId));
	}
	
}
