/*
 * Lists counselors linked to one school, ten per page, in a pull-to-refresh list. start passes the
 * school name in a TopicInfo extra. onCreate finds views, attaches listeners and creates the
 * handler before initData, since requestCounselors posts through mainHandler.
 * SchoolMoreCounselorHandler receives code 207 and calls showCounselors. That method reads the
 * params map given to the request and either replaces the list for page 1 or appends to it.
 */
package com.ralvovan.school.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.adapter.CounselorAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.UserProfileNavigator;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学校详情点击更多顾问显示的页面
 */
public class SchoolMoreCounselorActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener {
	private TopicInfo topicInfo = null;// topic数据实体类
	private TextView submitView = null;
	private TextView titleView = null;// 标题view
	private int pageIndex = 1;// 分页获取
	PullToRefreshLayout refreshLayout = null;
	private ListView listView = null;
	private CounselorAdapter adapter = null;
	private HashMap params = null;

	// 静态方法跳转到本页面
	public static void start(String schoolName, Activity activity) {
		Intent intent = new Intent(activity,
				SchoolMoreCounselorActivity.class);
		// The school name fills both TopicInfo fields. Only getTitle is read later, as the
		// school_name filter.
		TopicInfo info = new TopicInfo(schoolName, schoolName);
		intent.putExtra("text_entity", info);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		initViews();
		initListeners();
		initHandler();
		initData();
	}

	public void initListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		submitView.setOnClickListener(this);
		// The submit button gets the click listener but is hidden on this screen.
		submitView.setVisibility(View.GONE);

	}

	public void initViews() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		titleView = (TextView) findViewById(R.id.text_view_title);
		submitView = (TextView) findViewById(R.id.text_view_submit);
	}

	private void initData() {
		topicInfo = getIntent().getExtras().getParcelable("text_entity");
		titleView.setText(R.string.school_detail_counselor_list);
		// With no TopicInfo extra, no request is sent and the list stays empty.
		if (null != topicInfo) {
			requestCounselors();
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		UserProfileNavigator.openUserInfo(SchoolMoreCounselorActivity.this,
				(UserInfo) adapter.getCounselors().get(position));

	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new SchoolMoreCounselorHandler(this);
	}

	/**
	 * 请求顾问列表的数据
	 */
	private void requestCounselors() {
		showLoading();
		// The same params map is kept across requests and is handed to each ApiRequest.
		// showCounselors reads get_advisorexperiences from it.
		if (params == null) {
			params = new HashMap();
		}
		ApiRequest request = new ApiRequest(mainHandler, params);
		// SchoolMoreCounselorHandler matches 207 and calls showCounselors.
		request.setRequestCode(207);

		HashMap map = new HashMap();
		map.put("page", String.valueOf(pageIndex));
		// A page size of 10 must agree with the division by 10 in onLoadMore.
		map.put("limit", "10");
		map.put("school_name", topicInfo.getTitle());
		ApiClient.postSignedAsync(getApplicationContext(),
				"http://api.study-abroad.example/case/api/get_advisorexperiences/", map, request);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_back:
			finish();
			break;
		}
	}

	/**
	 * 解析顾问数据
	 */
	final void showCounselors() {
		HashMap info = CommonUtils.getMap(params, "get_advisorexperiences");
		ArrayList advisorInfos = CommonUtils.getArrayList(info,
				"advisor_info");
		ArrayList counselorList = new ArrayList<>();
		// A missing or empty advisor_info list leaves counselorList empty, not null.
		if (advisorInfos != null && !advisorInfos.isEmpty()) {
			for (HashMap m : (ArrayList<HashMap>) advisorInfos) {
				counselorList.add(UserInfoParser.parseUserInfo(m));
			}
		}
		// Page 1 builds a new adapter, or shows no_data when empty. Later pages append to the
		// existing adapter, and an empty later page only shows the no_more toast.
		if (pageIndex == 1) {
			if (counselorList != null && counselorList.size() > 0) {
				adapter = new CounselorAdapter(
						SchoolMoreCounselorActivity.this, counselorList);
				listView.setAdapter(adapter);
				refreshLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.no_data).setVisibility(View.GONE);
			} else {
				refreshLayout.setVisibility(View.GONE);
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			}
		} else {
			if (advisorInfos == null || advisorInfos.size() == 0) {
				showToast(R.string.no_more);
			} else {
				UserInfo.appendUsers(adapter.getCounselors(),
						counselorList);
				adapter.notifyDataSetChanged();
			}
		}
		// Ends the refresh or load-more with 0 on this path; the handler passes 1 instead for
		// errors 200–202.
		refreshLayout.refreshFinish(0);
	}

	// 下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-down always starts over from page 1, so showCounselors replaces the list.
		pageIndex = 1;
		requestCounselors();
	}

	// 加载更多
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (adapter != null && adapter.getCounselors() != null) {
			// The next page comes from what is already loaded. 20 counselors give 20/10+1 = 3, and
			// 25 give 2+1 = 3 as well. With no adapter yet, the current pageIndex is kept.
			pageIndex = adapter.getCounselors().size() / 10 + 1;
		}
		requestCounselors();
	}
}
