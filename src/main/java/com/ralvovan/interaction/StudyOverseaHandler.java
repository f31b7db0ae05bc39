/*
 * Dispatches Handler messages for a SessionRefresher: code 282 calls its handleStudyOverseaList,
 * and every other code is ignored.
 */
package com.ralvovan.interaction;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the study oversea list callback
 */
class StudyOverseaHandler extends Handler{

	final SessionRefresher owner;
	
	StudyOverseaHandler(SessionRefresher owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 282:
			owner.handleStudyOverseaList();
			break;
		}
	}
	
}
