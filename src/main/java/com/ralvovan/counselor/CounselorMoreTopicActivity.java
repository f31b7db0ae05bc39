/*
 * Lists the topics of one user in the shared pull-to-refresh screen. It takes the user id from the
 * intent and sends it as the uid parameter. When that id matches the logged-in user, the title
 * switches to the personal-topics string. Tapping a row opens the topic screen with that row's
 * TopicInfo.
 */
package com.ralvovan.counselor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.R;
import com.ralvovan.TopicActivity;
import com.ralvovan.adapter.SearchTopicAdapter;
import com.ralvovan.storage.UserSession;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.list.PullRefreshTempleteActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CounselorMoreTopicActivity extends PullRefreshTempleteActivity {

	private String userId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id must be read before super.onCreate so buildParams has it during setup, and it
		// must be non-null because the title check below calls a method on it.
		userId = getIntent().getExtras().getString("id");
		super.onCreate(savedInstanceState);
		
		// The null check skips the title change when no user info is stored; the id comparison
		// ignores case.
		if (UserSession.getUserInfo() != null 
				&& userId.equalsIgnoreCase(UserSession.getUserInfo().getUserId())) {
			titleView.setText(getResources().getString(R.string.mytopic));
		}
	}
	
	@Override
	protected HashMap buildParams() {
		HashMap params = super.buildParams();
		params.put("uid", userId);
		return params;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The base class handles the tap first, then the topic screen is opened.
		super.onItemClick(parent, view, position, id);
		
		TopicInfo ti = (TopicInfo)(listView.getAdapter().getItem(position));
        
        Intent intent = new Intent(this, TopicActivity.class);
        // The whole TopicInfo travels as an intent extra under text_entity, so it must be
        // Serializable or Parcelable.
        intent.putExtra("text_entity", ti);
        startActivity(intent);
	}
	
	@Override
	protected int getTitleRes() {
		return R.string.ta_topic;
	}
	
	@Override
	protected String getApiPath() {
		return "consultant/api/reputation_topics/";
	}

	@Override
	protected String getDataKey() {
		return "reputation_topics";
	}

	@Override
	protected com.ralvovan.pulllayout.PullLayoutAdapter createAdapter(
			ArrayList list) {
		return new SearchTopicAdapter(list);
	}

	@Override
	protected ArrayList parseList(ArrayList list) {
		return TopicInfo.fromMapList(list);
	}
}
