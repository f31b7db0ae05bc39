/*
 * Shows another user's answers by reusing the answer list screen: initData takes the user id from
 * the "userid" extra and hides the header, and buildParams adds that id with type "new" to the
 * inherited parameters.
 */
package com.ralvovan.counselor;

import android.view.View;

import com.ralvovan.R;
import com.ralvovan.userinfo.MyAnswerActivity;

import java.util.HashMap;

/**
 * 我们顾问的其他回答
 */
public class CounselorMoreAnswerActivity extends MyAnswerActivity{

	
	private String  userId = null;
	@Override
	protected HashMap buildParams(){
		HashMap params = super.buildParams();
		params.put("type", "new");
		params.put("uid", userId);
		return params;
	}
	
	
	@Override
	protected void initData(){
		userId = getIntent().getExtras().getString("userid");
		headerView.setVisibility(View.GONE);
	}
	
	@Override
	protected int getTitleRes(){
		return R.string.ta_community;
	}

	
}
