/*
 * Routes answers to the study-abroad fragment's requests by msg.what. Error codes act as on the
 * home page: hide loading, toast errorMessage, call refreshFinish(1), and for 195 and 196 call
 * gotoLogin while attached. 216 hides loading before handleAdvisorList, 217 leaves the loading
 * view alone, and 247 hides it before opening the result page.
 */
package com.ralvovan.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvovan.base.BaseActivity;
import com.ralvovan.storage.UserSession;

/**
 * 留学申请页的应答处理：顾问列表（216）、国家与地区选项（217）、提交留学意向（247）、出错提示
 */
class ResponseHandler extends Handler {
	final AbroadPlanFragment fragment;

	ResponseHandler(AbroadPlanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 195:
		case 196:
			fragment.hideLoading();
			fragment.showToast(msg.getData().getString("errorMessage"));
			fragment.refreshLayout.refreshFinish(1);
			if (fragment.getActivity() != null) {
				((BaseActivity) fragment.getActivity()).gotoLogin();
			}
			break;
		case 200:
		case 201:
		case 202:
			fragment.hideLoading();
			fragment.showToast(msg.getData().getString("errorMessage"));
			fragment.refreshLayout.refreshFinish(1);
			break;
		case 216:
			fragment.hideLoading();
			fragment.handleAdvisorList();
			break;
		case 217:
			fragment.applyCountryOptions();
			break;
		case 247:
			fragment.hideLoading();
			// 提交时绑定的手机号记到当前用户
			if (UserSession.isLoggedIn() && fragment.userPhone != null) {
				UserSession.getUserInfo().setMobile(fragment.userPhone);
			}
			fragment.openAbroadPlanResult();
			break;
		default:
			break;
		}
	}
}
