/*
 * A background thread that passes the cached country info string from the user session to the
 * given request's deliverCache method; start() runs it off the calling thread.
 */
package com.ralvovan.counselor;

import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;

/**
 * 国家信息加载器
 */
class CountryInfoLoader extends Thread {
	final SearchCounselorActivity activity;
	private final ApiRequest request;

	CountryInfoLoader(SearchCounselorActivity activity, ApiRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void run() {
		request.deliverCache(UserSession.getString("country_info_cache"));
	}
}
