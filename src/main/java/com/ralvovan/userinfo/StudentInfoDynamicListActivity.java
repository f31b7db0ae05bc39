/*
 * Lists all activity of one student, ten items per page, with pull-to-refresh and load-more. The
 * id and name come from the intent and are sent as uid. Replies reach
 * StudentInfoDynamicListHandler through mainHandler, and onDynamicList parses them and posts
 * StudentInfoDynamicListUpdater to the UI thread. page chooses which slice loadDynamics asks for.
 */
package com.ralvovan.userinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.NoticeFactory;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.HashMap;

/**
 * 一名学员的所有动态
 */
public class StudentInfoDynamicListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

	/**
	 * The 1-based page sent with the next request.
	 */
	int page = 1;
	/**
	 * Stays null until the first list arrives; onLoadMore checks this.
	 */
	PullLayoutAdapter adapter = null;
	ListView listView = null;
	PullToRefreshLayout refreshLayout = null;
	private UserInfo user = new UserInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_dynamic_list);
		user.setUserId(getIntent().getStringExtra("id"));
		user.setDisplayName(getIntent().getStringExtra("name"));
		listView = (ListView) findViewById(R.id.content_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		((TextView) findViewById(R.id.text_view_title)).setText(user.getDisplayName());
		findViewById(R.id.view_back).setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		// The handler must exist before loadDynamics builds its request.
		initHandler();
		showLoading();
		loadDynamics();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new StudentInfoDynamicListHandler(this);
	}

	private void loadDynamics() {
		ApiRequest request = new ApiRequest(mainHandler);
		request.setRequestCode(245);
		// The reply's user_actions array is what reaches onDynamicList.
		request.setDataKey("user_actions");
		HashMap params = new HashMap();
		params.put("uid", user.getUserId());
		params.put("page", String.valueOf(page));
		// Must stay in step with the 10 used in onLoadMore to work out the page.
		params.put("limit", "10");
		ApiClient.postAsync(getApplicationContext(), "http://api.app.example/people/api/user_actions/", params, request);
	}

	final void onDynamicList(Object data) {
		// Parsing runs on the caller's thread; only the view update is posted to the UI thread.
		runOnUiThread(new StudentInfoDynamicListUpdater(this,
				NoticeFactory.parseNoticeListWithUser(CommonUtils.toArrayList(data), user)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_back) {
			finish();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always starts again at the first page.
		page = 1;
		loadDynamics();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (adapter != null && adapter.getItems() != null) {
			// The next page comes from the item count: 20 items give page 3, and 25 items also
			// give 25/10+1 = 3.
			page = adapter.getItems().size() / 10 + 1;
		}
		// With no adapter yet, the current page is requested again.
		loadDynamics();
	}
}
