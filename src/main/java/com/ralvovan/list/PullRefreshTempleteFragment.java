/*
 * Loads a paged server list into a ListView inside a fragment, with pull-to-refresh and load-more.
 * onViewCreated builds a ResponseHandler on the host activity, which must be a BaseActivity, then
 * finds views, sets listeners and calls loadData. requestData posts page and limit, and onMessage
 * passes replies with the matching code to handleData. handleData fills or refills the adapter on
 * page 1, shows noDataView when page 1 is empty, and appends on later pages. refreshLayout and
 * noDataView are used without null checks, so the layout must contain refresh_view and no_data.
 */
package com.ralvovan.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下拉刷新 列表界面 基础框架
 */
public abstract class PullRefreshTempleteFragment extends BaseFragment implements ResponseHandler.MessageListener, PullToRefreshLayout.OnRefreshListener {
	protected ListView listView = null;
	protected PullLayoutAdapter adapter = null;
	public PullToRefreshLayout refreshLayout = null;
	protected int page = 1;
	protected View noDataView = null;
	protected HashMap params = null;
	protected View rootView = null;
	protected boolean refreshing = false;
	protected boolean loadingMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent. findViews later searches rootView, which is set
		// here before onViewCreated runs.
		rootView = inflater.inflate(getLayoutResId(), null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// handler must exist before loadData, because requestData hands it to each ApiRequest.
		handler = new ResponseHandler((BaseActivity) getActivity(), this);
		findViews();
		setListeners();
		onReady();
		loadData();
	}

	protected void setListeners() {
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		noDataView.setOnClickListener(new FragmentRetryListener(this));
	}

	protected void findViews() {
		listView = (ListView) rootView.findViewById(R.id.content_view);
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		noDataView = rootView.findViewById(R.id.no_data);
		if (!showDivider()) {
			// Dividers are hidden with a transparent drawable.
			listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	protected void onReady() {
	}

	protected void handleData(Object param) {
		ArrayList dataList = parseList(getListData());
		if (page == 1) {
			if (dataList != null && dataList.size() > 0) {
				// The first page-1 data creates and installs the adapter; later page-1 results
				// refill its list in place.
				if (adapter == null || adapter.getItems() == null) {
					adapter = createAdapter(dataList);
					listView.setAdapter(adapter);
				} else {
					List list = adapter.getItems();
					// Reached when load-more computed page 1 from fewer items than a page, for
					// example 9 items with size 10; the no_more tip is shown before the list is
					// refilled.
					if (loadingMore && list.size() < getPageSize()) {
						showToast(R.string.no_more);
					}
					list.clear();
					list.addAll(dataList);
					adapter.notifyDataSetChanged();
				}
				refreshLayout.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			} else {
				// With header views present, the list stays visible with an empty adapter instead
				// of showing noDataView.
				if (listView.getHeaderViewsCount() == 0) {
					refreshLayout.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				} else {
					listView.setAdapter(new PullLayoutAdapter(new ArrayList()));
				}
			}
		} else {
			// Pages after the first are appended; the host activity is cast to BaseActivity for
			// this call.
			CommonUtils.appendPage((BaseActivity) getActivity(), dataList, adapter, page, getPageSize());
		}
		refreshLayout.setRefreshState(0);
	}

	/**
	 * 加载数据，子类可覆盖
	 */
	protected void loadData() {
		requestData(false);
	}

	/**
	 * 加载数据，子类可覆盖
	 */
	protected void requestData(boolean needNewSign) {
		showLoading();
		if (params == null) {
			params = new HashMap();
		}
		ApiRequest request = new ApiRequest(handler, params);
		// Only first-page requests carry the sort key as their cache key.
		if (!TextUtils.isEmpty(getSortKey()) && page == 1) {
			request.setCacheKey(getSortKey());
		}
		request.setRequestCode(getMessageWhat());
		// A signature is added only when one is requested and the session holds a nonempty value
		// under the sort key.
		if (needNewSign && !TextUtils.isEmpty(getSortKey()) && !TextUtils.isEmpty(UserSession.getString(getSortKey()))) {
			request.setSignature(UserSession.sign(getSortKey()));
		}
		ApiClient.postAsyncDefault("http://api.service.example/" + getApiPath(), buildParams(), request);
	}

	/**
	 * 刷新触发
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshing = true;
		page = 1;
		loadData();
	}

	/**
	 * 加载更多触发
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadingMore = true;
		if (adapter != null && adapter.getItems() != null) {
			// Integer division of the shown count picks the next page: 20 or 25 items with size 10
			// give page 3, while 9 items give page 1.
			page = adapter.getItems().size() / getPageSize() + 1;
		}
		loadData();
	}

	@Override
	public void onMessage(Message msg) {
		// Only replies whose what matches getMessageWhat are handled; loading is hidden before the
		// flags are cleared.
		if (msg.what == getMessageWhat()) {
			handleData(msg.obj);
			hideLoading();
			refreshing = false;
			loadingMore = false;
		}
	}

	protected int getLayoutResId() {
		return R.layout.layout_pull_refresh;
	}

	protected int getMessageWhat() {
		return 194;
	}

	protected int getPageSize() {
		return 10;
	}

	protected HashMap buildParams() {
		HashMap map = new HashMap();
		map.put("page", String.valueOf(page));
		map.put("limit", String.valueOf(getPageSize()));
		return map;
	}

	/**
	 * 从二级map中取出列表参数
	 *
	 * @return ArrayList 列表参数
	 */
	protected ArrayList getListData() {
		// Reads the list under getDataKey from params, the map shared with every ApiRequest.
		return CommonUtils.getArrayList(params, getDataKey());
	}

	protected String getSortKey() {
		return null;
	}

	protected boolean showDivider() {
		return true;
	}

	protected abstract String getApiPath();

	protected abstract String getDataKey();

	protected abstract PullLayoutAdapter createAdapter(ArrayList data);

	protected abstract ArrayList parseList(ArrayList data);
}
