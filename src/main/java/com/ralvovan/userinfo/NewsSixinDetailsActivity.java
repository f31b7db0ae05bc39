/*
 * Lists private message conversations through the pull-to-refresh template, keeping the raw row
 * maps as items. Tapping a row opens NewsSixinChatActivity with the row's user name, uid,
 * recipient real id, and its id as the dialog id. When that chat returns RESULT_OK, the partner id
 * it stored in the session is cleared.
 */
package com.ralvovan.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.adapter.SixinAdapter;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的私信模块
 */
public class NewsSixinDetailsActivity extends PullRefreshTempleteActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 103 is the request code onItemClick uses, so only results from the chat screen clear the
		// key.
		if (resultCode == RESULT_OK && requestCode == 103) {
			UserSession.putString("chat_person_id_aaaa", null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap map = (HashMap) listView.getAdapter().getItem(position);
		Intent intent = new Intent(this, NewsSixinChatActivity.class);
		intent.putExtra("user_name", CommonUtils.getString(map, "user_name"));
		String uid = CommonUtils.getString(map, "uid");
		String recipientRealId = CommonUtils.getString(map, "recipient_real_id");
		intent.putExtra("uid", uid);
		intent.putExtra("recipient_real_id", recipientRealId);
		intent.putExtra("dialog_id", CommonUtils.getString(map, "id"));
		startActivityForResult(intent, 103);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_pull_layout_left0dp;
	}

	@Override
	public void onInit(Bundle savedInstanceState) {
		// Loads the list as soon as the template initialises.
		loadData();
	}
	
	

	@Override
	protected int getTitleRes() {
		return R.string.news_sixin;
	}

	@Override
	protected String getApiPath() {
		return "inbox/api/get_message_list/";
	}

	@Override
	protected String getDataKey() {
		return "get_message_list";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList datum) {
		return new SixinAdapter(datum);
	}

	@Override
	protected ArrayList parseList(ArrayList datum) {
		// Rows pass through unchanged because SixinAdapter and onItemClick both read them as maps.
		return datum;
	}

}
