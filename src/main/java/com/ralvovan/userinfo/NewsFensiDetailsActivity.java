/*
 * Shows the current user's followers in a pull-to-refresh list, fetching one page at a time.
 * loadFans posts the page number asynchronously, and the response comes back through
 * NewsFensiDetailsHandler to onFansResponse, which rebuilds the list for page 1 or appends later
 * pages. Pulling down resets page to 1; pulling up derives the next page from how many followers
 * are already loaded, counting ten per page.
 */
package com.ralvovan.userinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralvovan.R;
import com.ralvovan.adapter.TeacherAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的消息==》粉丝
 */
public class NewsFensiDetailsActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener {
	PullToRefreshLayout refreshLayout = null;
	private TeacherAdapter adapter;
	private ListView listView = null;
	/**
	 * Backing list used for the adapter and by onItemClick, so a tapped position indexes directly
	 * into this list.
	 */
	private ArrayList fans = new ArrayList();
	private Handler handler2 = null;
	/**
	 * Set before each loadFans call; onFansResponse reads it to tell a fresh load from an appended
	 * page.
	 */
	private int page = 1; // 请求页码

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		com.b.a.b.a(this, "click_fans");
		setContentView(R.layout.activity_news_fensi);
		findViews();
		bindListeners();
		initHandler();
		loadFans(true);
	}

	// 请求粉丝列表
	private void loadFans(boolean loading) {
		ApiRequest request = new ApiRequest(handler2);
		request.setRequestCode(226);
		request.setDataKey("get_user_fans");
		HashMap params = new HashMap();
		params.put("page", String.valueOf(page));
		ApiClient.postAsync(getApplicationContext(),
				"https://api.study.example/follow/api/get_user_fans/", params, request);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler2 = new NewsFensiDetailsHandler(this);
	}

	// 返回粉丝列表
	void onFansResponse(Object response) {
		ArrayList datas = CommonUtils.toArrayList(response);
		// Page 1 replaces the list and adapter; an empty or null first page hides the list and
		// shows the no-data view instead.
		if (page == 1) {// 首次加载或者下拉刷新列表
			fans = UserInfoParser.parseUserList(datas);
			if (fans != null && fans.size() > 0) {
				adapter = new TeacherAdapter(fans);
				listView.setAdapter(adapter);
				refreshLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.no_data).setVisibility(View.GONE);
			} else {
				refreshLayout.setVisibility(View.GONE);
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			}
		} else {
			ArrayList nextCommonts = UserInfoParser.parseUserList(datas);
			if (nextCommonts != null && nextCommonts.size() != 0) {
				// Later pages are appended to fans and the list's adapter is notified; an empty
				// page only shows the no-more toast.
				UserInfo.appendUsers(fans, nextCommonts);
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			} else {
				showToast(R.string.no_more);
			}
		}
	}

	// 绑定监听器事件
	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	// 查找布局
	private void findViews() {
		listView = (ListView) findViewById(R.id.content_view);
		// 刷新布局
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
	}

	// 列表条目点击事件

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		new UserProfileNavigator(this, (UserInfo) fans.get(position))
				.gotoUserInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
		}

	}

	// 下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout view) {
		page = 1;
		loadFans(false);
	}

	// 上拉加载
	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		if (fans != null) {
			if (fans.size() % 10 == 0) {
				// A count that is a multiple of ten gives size/10+1, so 20 followers request page
				// 3; otherwise it is size/10+2, so 23 followers request page 4.
				this.page = (fans.size() / 10) + 1;
			} else {
				this.page = (fans.size() / 10) + 2;
			}
		}

		loadFans(false);
	}

	@Override
	public void onInit(Bundle savedInstanceState) {
		loadFans(false);
	}
}
