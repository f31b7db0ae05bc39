/*
 * Shows a searchable, filterable, paged list of counselors and opens a counselor's detail screen
 * on tap. Country, city and sort choices from three dropdown tabs, the trimmed search text and the
 * current page go into each list request. The response is written into advisorListCache and then
 * reaches the screen through handleAdvisorResult. Country and city options arrive in
 * countryInfoCache and are applied by updateFilterOptions. Pull-to-refresh resets to page 1;
 * load-more works out the next page from how many counselors are already loaded.
 */
package com.ralvovan.counselor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvovan.R;
import com.ralvovan.adapter.CounselorSearchAdapter;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.storage.UserSession;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ExpandTabView;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ViewLeft;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCounselorActivity extends BaseActivity implements
		PullToRefreshLayout.OnRefreshListener {

	private ExpandTabView tabView;
	/**
	 * The three dropdown panels are built in code rather than inflated, so they are null until
	 * findViews runs.
	 */
	ViewLeft countryView, cityView, sortView;
	private ArrayList<View> tabViews = new ArrayList<View>();
	private ArrayList<String> tabTitles = new ArrayList<String>();
	private ListView listView = null;
	private ArrayList counselors = new ArrayList();
	private CounselorSearchAdapter counselorAdapter = null;
	PullToRefreshLayout refreshLayout = null;
	EditText searchInput;
	/**
	 * Filled by the country-info request and read by updateFilterOptions under the keys
	 * country_options and city_options.
	 */
	private HashMap countryInfoCache;
	private HashMap advisorListCache;
	private RelativeLayout errorView;
	/**
	 * One-based page sent with each list request; a value of 1 means the list is replaced, not
	 * appended to.
	 */
	int page = 1;
	/**
	 * A null country, city or sort means no filter, and requestAdvisorList sends the "all" label
	 * or leaves the key out.
	 */
	String country = null;
	String city = null;
	String sort = null;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_counselor);
		// findViews must run before initTabs and bindListeners, because they use the panels it
		// creates; initHandler must run before the requests, since each ApiRequest takes
		// mainHandler.
		findViews();
		initTabs();
		bindListeners();
		initHandler();
		requestCountryInfo();
		showLoading();
		requestAdvisorList(true);
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		searchInput.setOnTouchListener(new SearchTouchListener(this));
		countryView
				.setOnSelectListener(new SearchCountrySelectListener(this));
		cityView.setOnSelectListener(new SearchCitySelectListener(this));
		sortView.setOnSelectListener(new CounselorSelectListener(this));
	}

	private void initTabs() {
		tabViews.add(countryView);
		tabViews.add(cityView);
		tabViews.add(sortView);
		tabTitles.add("全部国家");
		tabTitles.add("全部区域");
		tabTitles.add("默认排序");

		// The tab order here (country, city, sort) must match tabViews, because indexOfTab maps a
		// panel to a title by this position.
		tabView.setTabs(tabTitles,new int[] { 5, 5, 3 } ,tabViews);
		sortView.setData(RankDataProvider.getSortOptions());
	}

	private void findViews() {
		tabView = ((ExpandTabView) findViewById(R.id.total_countries));
		countryView = new ViewLeft(this);
		cityView = new ViewLeft(this);
		sortView = new ViewLeft(this);
		listView = (ListView) findViewById(R.id.content_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		searchInput = (EditText) findViewById(R.id.input_search_counselor);
		setFocusedEditText(searchInput);
		errorView = (RelativeLayout) findViewById(R.id.error_view);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mainHandler = new SearchMessageHandler(this);
	}

	final void updateFilterOptions() {
		// 获取国家和区域列表
		ArrayList countries = null;
		ArrayList cities = null;
		// Only a list that is present is replaced, so a response holding just one of the two keys
		// leaves the other dropdown unchanged.
		if (CommonUtils
				.hasValue(countryInfoCache, "country_options")) {
			countries = CommonUtils.toArrayListSafe(countryInfoCache
					.get("country_options"));
		}
		if (CommonUtils.hasValue(countryInfoCache, "city_options")) {
			cities = CommonUtils.toArrayListSafe(countryInfoCache
					.get("city_options"));
		}

		// 添加国家和区域到相应的列表框
		if (countries != null) {
			ArrayList countryItems = new ArrayList();
			// A null key marks the "all countries" entry at the top; the same pattern is used for
			// cities below.
			countryItems.add(new TextEntity(null, "全部国家"));
			for (String val : (ArrayList<String>) countries) {
				countryItems.add(new TextEntity(val, val));
			}
			countryView.setData(countryItems);
		}
		if (cities != null) {
			ArrayList cityItems = new ArrayList();
			cityItems.add(new TextEntity(null, "全部区域"));
			for (String val : (ArrayList<String>) cities) {
				cityItems.add(new TextEntity(val, val));
			}
			cityView.setData(cityItems);
		}
	}

	protected void handleAdvisorResult() {
		ArrayList advisors = null;
		if (CommonUtils.hasValue(advisorListCache,
				"advisor_list")) {
			HashMap advisorData = CommonUtils.toHashMap(advisorListCache
					.get("advisor_list"));
			if (CommonUtils.hasValue(advisorData,
					"advisor_info_list")) {
				advisors = CommonUtils.toArrayList(advisorData
						.get("advisor_info_list"));
			}
		}
		// 如果有新的数据则更新到界面，否则提示无更多数据
		if (advisors != null) {
			// On the first page an empty result shows the error view in place of the list, and a
			// non-empty one replaces the list and its adapter.
			if (page == 1) {
				if (advisors.size() == 0) {
					refreshLayout.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
				} else {
					refreshLayout.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
					counselors = parseAdvisors(advisors);
					counselorAdapter = new CounselorSearchAdapter(counselors);
					listView.setAdapter(counselorAdapter);
				}
			} else {
				if (advisors == null || advisors.size() == 0) {
					showToast(R.string.no_more);
				} else {
					// Later pages are appended to the list already shown, and the adapter is told
					// to redraw.
					UserInfo.appendUsers(counselors, parseAdvisors(advisors));
					((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				}
			}
		} else {
			showToast("暂无数据");
		}
		// Runs on every path so the pull-to-refresh indicator always stops.
		refreshLayout.refreshFinish(0);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CounselorInfoActivity.class);
		// The position indexes counselors directly, which holds because the adapter was built from
		// that same list.
		intent.putExtra("name", ((UserInfo) counselors.get(position)).getDisplayName());
		intent.putExtra("id", ((UserInfo) counselors.get(position)).getUserId());
		startActivity(intent);
	}

	void requestAdvisorList(boolean fromCache) {
		if (advisorListCache == null) {
			advisorListCache = new HashMap();
		}
		// The response is stored into advisorListCache and reported through mainHandler under code
		// 216.
		ApiRequest request = new ApiRequest(mainHandler, advisorListCache);
		request.setRequestCode(216);
		request.setCacheKey("counselor_list_cache");
		HashMap params = new HashMap();

		if (this.country != null) {
			params.put("country", this.country);
		} else {
			params.put("country", "全部国家");
		}

		if (this.city != null) {
			params.put("city", this.city);
		} else {
			params.put("city", "全部区域");
		}
		if (this.sort != null) {
			params.put("sort", this.sort);
		}
		// The name filter is sent only when the trimmed text is not blank.
		if (searchInput.getText().toString().trim().length() > 0) {
			params.put("user_name", searchInput.getText().toString().trim());
		}
		params.put("page", String.valueOf(page));
		ApiClient.postAsync(getApplicationContext(),
				"http://api.service.example/consultant/api/advisor_list/", params, request);
	}

	private void requestCountryInfo() {
		if (countryInfoCache == null) {
			countryInfoCache = new HashMap();
		}
		// Old country data is cleared first so stale options are not mixed with a new response.
		countryInfoCache.clear();
		ApiRequest request = new ApiRequest(mainHandler, countryInfoCache);
		request.setRequestCode(217);
		request.setCacheKey("country_info_cache");
		// When a stored copy exists, a loader is started with the same request so saved options
		// can show early; the network request is sent either way.
		if (UserSession
				.getString("country_info_cache") != null) {
			CountryInfoLoader loader = new CountryInfoLoader(this, request);
			loader.start();
		}
		ApiClient.postAsync(getApplicationContext(), "http://api.service.example/consultant/api/advisor_list/",
				null, request);
	}

	void applyFilter(View clickedView, String displayText) {
		tabView.closePopup();
		int tabIndex = indexOfTab(clickedView);
		// The tab title changes only when the chosen text differs, and a panel that is not one of
		// the three tabs still triggers a new request.
		if (tabIndex >= 0 && !tabView.getTitle(tabIndex).equals(displayText)) {
			tabView.setTitle(displayText, tabIndex);
		}
		requestAdvisorList(false);
	}

	/**
	 * 若传入的view对应国家、地点或排序选项，返回其位于选项中的索引；否则返回负值。
	 */
	private int indexOfTab(View clickedView) {
		int retval = -1;
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == clickedView) {
				retval = i;
				break;
			}
		}
		return retval;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A refresh always starts again from the first page, so handleAdvisorResult replaces the
		// list.
		page = 1;
		requestAdvisorList(false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (counselors != null) {
			// Pages hold 10 items: with 20 loaded, 20 % 10 is 0, so page becomes 20 / 10 + 1 = 3;
			// otherwise the page is one higher than that formula gives.
			if (counselors.size() % 10 == 0) {
				page = counselors.size() / 10 + 1;
			} else {
				page = counselors.size() / 10 + 2;
			}

		}
		requestAdvisorList(false);
	}

	@Override
	public void onDestroy() {
		tabView.release();
		super.onDestroy();
	}

	/**
	 * Turns each raw entry into a UserInfo in three steps: first the user_info block, then the
	 * advisor_info block overriding it, then the top-level service_years. A null input gives an
	 * empty list.
	 */
	public static ArrayList parseAdvisors(ArrayList fromArray) {
		ArrayList retval = new ArrayList();
		if (fromArray != null) {
			for (HashMap data : (ArrayList<HashMap>) fromArray) {
				UserInfo advisor = new UserInfo();
				// parse user_info
				HashMap userInfoData;
				if (CommonUtils.hasValue(data, "user_info")) {
					userInfoData = CommonUtils.toHashMap(data
							.get("user_info"));
					if (userInfoData != null) {
						// When user_info is present, the parser's result replaces the blank
						// UserInfo made above; its uid and user_name are then set explicitly.
						advisor = UserInfoParser.parseUserInfo(userInfoData);
					}
					if (CommonUtils.hasValue(userInfoData, "uid")) {
						advisor.setUserId(userInfoData.get("uid").toString());
					}
					if (CommonUtils.hasValue(userInfoData, "user_name")) {
						advisor.setDisplayName(userInfoData.get("user_name")
								.toString());
					}
				}

				if (CommonUtils.hasValue(data, "advisor_info")) {
					HashMap advisorInfo = CommonUtils.toHashMap(data
							.get("advisor_info"));
					if (advisorInfo != null) {
						if (CommonUtils.hasValue(advisorInfo, "offer_count")) {
							advisor.setOfferCount(advisorInfo.get("offer_count")
									.toString());
						}
						if (CommonUtils.hasValue(advisorInfo,
								"address_province")) {
							advisor.setAddress(advisorInfo.get(
									"address_province").toString());
						}
						if (CommonUtils
								.hasValue(advisorInfo, "address_city")) {
							// Address parts are joined with single spaces, so province "A", city
							// "B" and district "C" give "A B C".
							advisor.setAddress(advisor.getAddress() + " "
									+ advisorInfo.get("address_city")
											.toString());
						}
						if (CommonUtils.hasValue(advisorInfo,
								"address_district")) {
							advisor.setAddress(advisor.getAddress() + " "
									+ advisorInfo.get(
											"address_district").toString());
						}

						if (CommonUtils
								.hasValue(advisorInfo, "first_name")) {

							// first_name overrides any user_name taken from user_info.
							advisor.setDisplayName(advisorInfo.get("first_name")
									.toString());
						}
						if (CommonUtils
								.hasValue(advisorInfo, "last_name")) {
							if (advisor.getDisplayName() == null) {
								advisor.setDisplayName(advisorInfo.get(
										"last_name").toString());
							} else {
								// Names are joined with no separator, so first "Li" and last
								// "Ming" give "LiMing".
								advisor.setDisplayName(advisor.getDisplayName()
										+ advisorInfo.get("last_name")
												.toString());
							}
						}

						if (CommonUtils.hasValue(advisorInfo,
								"avatar_file")) {
							advisor.setAvatarUrl(advisorInfo.get("avatar_file")
									.toString());
						}

						// A uid in advisor_info overrides the one from user_info.
						if (CommonUtils.hasValue(advisorInfo, "uid")) {
							advisor.setUserId(advisorInfo.get("uid").toString());
						}
						
						String certImageUrl = CommonUtils.getString(advisorInfo, "main_quali_url");
						// Set without a presence check, so whatever getString returns for a
						// missing key is stored.
						advisor.setQualificationUrl(certImageUrl);
					}
				}
				//获取服务年限
				if (CommonUtils.hasValue(data, "service_years")) {
					advisor.setServiceYears(data.get("service_years").toString());
				}
				retval.add(advisor);
			}
		} else {
			return retval;
		}
		return retval;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control is the only view wired to this handler that does anything; every other
		// id falls through.
		case R.id.view_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
