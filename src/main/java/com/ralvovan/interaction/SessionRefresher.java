/*
 * Asks the server for the logged-in user's study-oversea list and receives the reply through a
 * Handler. The constructor binds a StudyOverseaHandler to this object. requestStudyOverseaList
 * clears the shared cache map and posts a signed request tagged with code 282. When the handler
 * gets code 282, it calls handleStudyOverseaList, which reads the "get_study_oversea_list" entry
 * from that same map.
 */
package com.ralvovan.interaction;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.ralvovan.base.App;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SessionRefresher {

	private Handler handler = null;
	
	// ---------- study oversea list ----------
	private HashMap studyOverseaCache = null;
	
	
	// <----------------- LIFE CYCLE ---------------->
	public SessionRefresher(){
		initHandler();
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		handler = new StudyOverseaHandler(this);
	}
	
	
	// <---------- Control functions -------->
	/**
	 * 获得留学申请列表
	 */
	public void requestStudyOverseaList(){
		// A request is sent only when the user is logged in and has a non-empty mobile number;
		// otherwise the cache is left untouched.
		if(UserSession.isLoggedIn() && UserSession.getUserInfo() != null &&
		   !TextUtils.isEmpty(UserSession.getUserInfo().getMobile())){
			// The map is created once and then reused, so the request and handleStudyOverseaList
			// share one instance.
			if(studyOverseaCache == null){
				studyOverseaCache = new HashMap();
			}
			// Clearing drops any earlier result before the new one arrives.
			studyOverseaCache.clear();
			ApiRequest apiRequest = new ApiRequest(handler, studyOverseaCache);
			// This code must match the case in StudyOverseaHandler.
			apiRequest.setRequestCode(282);
			
			HashMap postParams = new HashMap();
			postParams.put("mobile", UserSession.getUserInfo().getMobile());
			postParams.put("qudao_details", "留学申请");
			ApiClient.postSignedAsync(App.getInstance(), "http://api.app.example/account/api/get_study_oversea_list/", postParams, apiRequest);
		}
	}
	
	// <---------- Handle messages from server ------->
	/**
	 * Handle result of study oversea list.
	 */
	final void handleStudyOverseaList(){
		// 1. Get return from server
		ArrayList studyOverseaList = CommonUtils.getArrayList(studyOverseaCache, "get_study_oversea_list");
		if(studyOverseaList != null && !studyOverseaList.isEmpty()){
			// the list is not used any further
		}
	}
	
}
