/*
 * Shows the current user's mood entries in a pull-to-refresh list, fetched ten per page from a
 * remote endpoint. onCreate sets up the views, listeners and a ResponseHandler, then requests page
 * 1. Replies come back through onMessage under request code 294 and go to onMoodsResponse, which
 * either replaces the list or appends to the existing adapter. The page field is shared state: a
 * refresh resets it to 1, and load-more works it out from the current item count.
 */
package com.ralvovan.userinfo;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvovan.R;
import com.ralvovan.adapter.MyMoodAdapter;
import com.ralvovan.storage.UserSession;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.Mood;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

// 随手记
public class MyMoodActivity extends BaseActivity implements
		ResponseHandler.MessageListener, PullToRefreshLayout.OnRefreshListener {
	private ListView listView = null;
	private MyMoodAdapter adapter = null;
	private PullToRefreshLayout refreshLayout = null;
	/**
	 * 1-based page number sent with every request; onMoodsResponse reads it to choose between
	 * replacing the list and appending to it.
	 */
	private int page = 1;// 记录请求分页
	private View noDataView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_moods);
		findViews();
		bindListeners();
		// Must run before requestMoods, because the ApiRequest is built around mainHandler.
		initHandler();
		showLoading();
		requestMoods();
	}

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.content_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		noDataView = findViewById(R.id.no_data);
		listView.setDivider(new ColorDrawable(0x000000));
	}

	private void initHandler() {
		mainHandler = new ResponseHandler(this, this);
	}

	public void onMoodsResponse(Object response) {
		ArrayList<Mood> moods = new ArrayList<Mood>();
		ArrayList<HashMap<String, Object>> list = CommonUtils.toArrayList(response);
		if (list != null && list.size() > 0) {
			moods = Mood.parseMoodList(list);
		}
		// For the first page, a fresh adapter replaces the old list; an empty result hides the
		// list and shows the no-data view.
		if (page == 1) {
			if (moods != null && moods.size() > 0) {
				adapter = new MyMoodAdapter(moods);
				listView.setAdapter(adapter);
				refreshLayout.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			} else {
				refreshLayout.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
		} else {
			CommonUtils.appendPage(this, moods, adapter, page, 10);
		}
		// Runs in every branch, so both the refresh and the load-more indicators stop.
		refreshLayout.refreshFinish(0);
	}

	private void requestMoods() {
		showLoading();
		ApiRequest request = new ApiRequest(mainHandler);
		// Must match the case handled in onMessage, or the reply is ignored.
		request.setRequestCode(294);
		request.setDataKey("get_mood_list");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("limit", "10");
		params.put("uid", UserSession.getUserInfo().getUserId());
		ApiClient.postAsyncDefault("https://api.study.example/question/api/get_mood_list/", params, request);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		page = 1;
		requestMoods();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		if (adapter != null && adapter.getItems() != null) {
			// With 23 loaded items, 23 / 10 + 1 requests page 3; with exactly 20 items, it also
			// requests page 3.
			page = adapter.getItems().size() / 10 + 1;
		}
		requestMoods();
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 294:
			onMoodsResponse(msg.obj);
			hideLoading();
			break;

		default:
			break;
		}
	}

}
