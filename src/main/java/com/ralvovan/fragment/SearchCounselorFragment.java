/*
 * Shows a searchable, paged list of advisors with three filter tabs for country, city and sort
 * order. onViewCreated wires things in a fixed order: it creates the views and the three ViewLeft
 * filters, registers them as tabs, gives them listeners, and makes the handler before either
 * request is built, because both ApiRequest objects capture it. Country and city options and
 * advisor pages are fetched from the same endpoint into two shared maps, countryInfo and
 * advisorParams, which updateFilterOptions and updateAdvisorList later read. Each load first
 * replays a cached response on a CacheLoadThread when one exists, then posts to the network.
 * Filter selections, search input, refresh and load-more all funnel into loadAdvisors, which
 * builds the query from the selected fields and pageNumber.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvovan.CacheLoadThread;
import com.ralvovan.R;
import com.ralvovan.adapter.CounselorAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.counselor.CounselorInfoActivity;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ExpandTabView;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ViewLeft;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCounselorFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private ArrayList<View> filterViews = new ArrayList<View>();
	private ArrayList<String> filterTitles = new ArrayList<String>();
	/**
	 * Rows shown in the list; onItemClick indexes into it by position, so it must stay in the same
	 * order as the adapter's rows.
	 */
	private ArrayList<UserInfo> advisors = new ArrayList<UserInfo>();

	private ListView listView;

	private CounselorAdapter advisorAdapter = null;
	PullToRefreshLayout refreshLayout = null;

	// 下个需要加载的页数
	int pageNumber = 1;
	/**
	 * Response map for the advisor request; it is handed to each ApiRequest and read back in
	 * updateAdvisorList under advisor_list, then advisor_info_list.
	 */
	private HashMap advisorParams;

	EditText searchInput;

	private View alertDialogView;

	private RelativeLayout errorView;

	// 国家城市信息
	private HashMap countryInfo;

	/**
	 * Current filter values; null means no filter, and loadAdvisors then sends the tab's default
	 * title for country and city, or omits the sort parameter.
	 */
	String selectedCountry = null;
	String selectedCity = null;
	String selectedSort = null;

	ImageView searchButton;

	private ExpandTabView expandTabView;
	int screenWidth;
	private int screenHeight;
	ViewLeft countryFilter;

	ViewLeft cityFilter;

	ViewLeft sortFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint("InflateParams") public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the returned view is attached by the fragment framework
		// rather than here.
		View view = inflater.inflate(R.layout.fragment_search_counselor, null);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// findViews must run first because it creates the filter views that initFilters and
		// setListeners use.
		findViews(view);

		initWindowSize();

		initFilters();

		setListeners();

		// The handler must exist before loadCountryInfo and loadAdvisors build their ApiRequest
		// objects with it.
		initHandler();

		loadCountryInfo();

		showLoading();

		// true lets the first load show a cached advisor list before the network answer arrives.
		loadAdvisors(true);

	}

	private void initWindowSize() {
		WindowManager wm = getActivity().getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		// 设置上拉、下拉的监听
		refreshLayout.setOnRefreshListener(this);
		// 设置搜索栏输入法动作
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		// 设置搜索栏点击事件
		searchInput.setOnTouchListener(new SearchTouchListener(this));

		// 过滤
		countryFilter.setOnSelectListener(new CountrySelectListener(this));

		cityFilter.setOnSelectListener(new CitySelectListener(this));

		sortFilter.setOnSelectListener(new SortSelectListener(this));
	}

	private void initFilters() {
		// 初始化View
		filterViews.add(countryFilter);
		// filterViews and filterTitles are kept in the same order, so index i of each describes
		// one tab; indexOfTab relies on this order to find which title to change.
		filterViews.add(cityFilter);
		filterViews.add(sortFilter);

		// 添加关键词
		filterTitles.add("全部国家");
		filterTitles.add("全部区域");
		filterTitles.add("默认排序");

		// 添加View
		expandTabView.setTabs(filterTitles, new int[] {5, 5, 3}, filterViews);
		// Sort options are fixed and set here; country and city options arrive later through
		// updateFilterOptions.
		sortFilter.setData(RankDataProvider.getSortOptions());
	}

	/**
	 * 初始化控件
	 */
	private void findViews(View view) {
		expandTabView = (ExpandTabView) view.findViewById(R.id.total_countries);
		// The three filter panels are built in code, not found in the layout, and each becomes one
		// tab's drop-down in initFilters.
		countryFilter = new ViewLeft(getActivity());
		cityFilter = new ViewLeft(getActivity());
		sortFilter = new ViewLeft(getActivity());

		listView = (ListView) view.findViewById(R.id.counselor_view);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		searchInput = (EditText) view.findViewById(R.id.input_search_counselor);

		alertDialogView = View.inflate(getActivity(),
				R.layout.search_counselor_alert_dialog, null);

		((BaseActivity) getActivity()).hideKeyboard(searchInput);
		errorView = (RelativeLayout) view.findViewById(R.id.error_view);
		searchButton = (ImageView) view.findViewById(R.id.btn_search);
	}

	@SuppressLint("HandlerLeak") private void initHandler() {
		handler = new SearchCounselorHandler(this);
	}

	/**
	 * Rebuilds the country and city lists from countryInfo, each headed by an entry with a null
	 * key and the tab's default title; a list missing from the response leaves that filter's
	 * previous data untouched. For example, country_options ["UK","US"] gives three entries: the
	 * default, UK and US.
	 */
	final void updateFilterOptions() {
		ArrayList<String> countryOptions = null;
		ArrayList<String> cityOptions = null;
		if (CommonUtils.hasValue(countryInfo, "country_options")) {
			countryOptions = CommonUtils.toArrayListSafe(countryInfo.get("country_options"));
		}
		if (CommonUtils.hasValue(countryInfo, "city_options")) {
			cityOptions = CommonUtils.toArrayListSafe(countryInfo.get("city_options"));
		}

		if (countryOptions != null) {
			ArrayList<TextEntity> countryEntity = new ArrayList<TextEntity>();
			countryEntity.add(new TextEntity(null, "全部国家"));
			for (String country : countryOptions) {
				countryEntity.add(new TextEntity(country, country));
			}
			countryFilter.setData(countryEntity);
		}
		if (cityOptions != null) {
			ArrayList<TextEntity> cityEntity = new ArrayList<TextEntity>();
			cityEntity.add(new TextEntity(null, "全部区域"));
			for (String city : cityOptions) {
				cityEntity.add(new TextEntity(city, city));
			}
			cityFilter.setData(cityEntity);
		}
	}

	/**
	 * Applies the advisor response to the list. On page 1 the list is replaced, or swapped for the
	 * error view if it is empty; on later pages new rows are appended and the adapter notified,
	 * and an empty page shows the no_more toast. A response without advisor_info_list shows a
	 * no-data toast.
	 */
	protected void updateAdvisorList() {
		ArrayList<HashMap<String, Object>> old = null;
		if (CommonUtils.hasValue(advisorParams, "advisor_list")) {
			HashMap<String, Object> oldList = CommonUtils.toHashMap(advisorParams
					.get("advisor_list"));
			if (CommonUtils.hasValue(oldList, "advisor_info_list")) {
				old = CommonUtils.toArrayList(oldList.get("advisor_info_list"));
			}
		}
		if (old != null) {
			if (pageNumber == 1) {
				if (old.size() == 0) {
					refreshLayout.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
				} else {
					refreshLayout.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
					advisors = SearchCounselorFragment.toUserInfoList(old);
					advisorAdapter = new CounselorAdapter((BaseActivity) getActivity(),
							advisors);
					listView.setAdapter(advisorAdapter);
				}
			} else {
				if (old != null && old.size() != 0) {
					UserInfo.appendUsers(advisors,
							SearchCounselorFragment.toUserInfoList(old));
					((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				} else {
					showToast(R.string.no_more);
				}
			}
		} else {
			showToast("暂无数据");
		}
		// Runs on every path so the refresh layout is always told the load has ended.
		refreshLayout.refreshFinish(0);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), CounselorInfoActivity.class);
		// position maps straight into advisors, the list the adapter was built from.
		intent.putExtra("name", advisors.get(position).getDisplayName());
		intent.putExtra("id", advisors.get(position).getUserId());
		startActivity(intent);
	}

	/**
	 * Posts one advisor query built from the current filters, search text and pageNumber; useCache
	 * true also replays a cached response first.
	 */
	private void loadAdvisors(boolean useCache) {
		if (advisorParams == null) {
			advisorParams = new HashMap();
		}
		// The response is delivered against advisorParams, the same map updateAdvisorList reads.
		ApiRequest listener = new ApiRequest(
				handler, advisorParams);
		// The two loaders use distinct request codes and cache keys while sharing one handler.
		listener.setRequestCode(216);
		listener.setCacheKey("counselor_list_cache");

		if (!useCache) {
			com.b.a.b.a(getActivity(), "click_consultant_search");
		}
		HashMap<String, String> params = new HashMap<String, String>();

		// 根据条件查询
		if (selectedCountry != null) {
			params.put("country", selectedCountry);
		} else {
			params.put("country", "全部国家");
		}
		if (selectedCity != null) {
			params.put("city", selectedCity);
		} else {
			params.put("city", "全部区域");
		}
		if (selectedSort != null) {
			params.put("sort", selectedSort);
		}
		// Trimmed search text is sent only when non-empty, so whitespace-only input adds no
		// user_name parameter.
		if (searchInput.getText().toString().trim().length() > 0) {
			params.put("user_name", searchInput.getText().toString().trim());
		}
		params.put("page", String.valueOf(pageNumber));

		// 有缓存时先读取缓存
		if (useCache && UserSession.getString("counselor_list_cache") != null) {
			// The cached response is replayed on a separate thread and the network request below
			// is still sent, so the list can be updated twice.
			new CacheLoadThread(this, listener).start();
		}

		ApiClient.postAsync(getActivity().getApplicationContext(),
				"http://api.app.example/consultant/api/advisor_list/", params, listener);
	}

	private void loadCountryInfo() {
		if (countryInfo == null) {
			countryInfo = new HashMap<String, Object>();
		}
		// Cleared so options from an earlier response cannot survive into the new one.
		countryInfo.clear();
		ApiRequest listener = new ApiRequest(
				handler, countryInfo);
		listener.setRequestCode(217);
		listener.setCacheKey("country_info_cache");
		if (UserSession.getString("country_info_cache") != null) {
			new CacheLoadThread(this, listener).start();
		}
		ApiClient.postAsync(getActivity().getApplicationContext(),
				"http://api.app.example/consultant/api/advisor_list/", null, listener);
	}

	/**
	 * Called with a filter's panel and its chosen text: closes the drop-down, renames the matching
	 * tab if the text changed, and reloads advisors without cache using the current pageNumber.
	 */
	void selectTab(View currentView, String value) {
		expandTabView.closePopup();
		int position = indexOfTab(currentView);
		if (position >= 0) {
			if (!expandTabView.getTitle(position).equals(value)) {
				expandTabView.setTitle(value, position);
			}
		}
		loadAdvisors(false);
	}

	/**
	 * Matches by reference, returning -1 for a view that is not one of the three filter panels.
	 */
	private int indexOfTab(View view) {
		for (int i = 0; i < filterViews.size(); i++) {
			if (filterViews.get(i) == view) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down starts again from the first page, which makes updateAdvisorList replace rather
		// than append.
		pageNumber = 1;
		loadAdvisors(false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 每页10条，根据已加载条数计算下一页
		if (advisors != null) {
			// Pages hold 10 rows. With 20 rows loaded the next page is 20/10+1 = 3; with 23 rows
			// it is 23/10+2 = 4.
			if (advisors.size() % 10 == 0) {
				pageNumber = advisors.size() / 10 + 1;
			} else {
				pageNumber = advisors.size() / 10 + 2;
			}
		}

		loadAdvisors(false);
	}

	@Override
	public void onPause() {
		// Tab resources are released before the base class handles the pause.
		expandTabView.release();
		super.onPause();
	}

	/**
	 * Converts raw advisor maps into UserInfo objects, one per map, in order. Fields from
	 * user_info are applied first and advisor_info values override them, so its uid and name win.
	 */
	public static ArrayList<UserInfo> toUserInfoList(
			ArrayList<HashMap<String, Object>> source) {
		ArrayList<UserInfo> advisors = new ArrayList<UserInfo>();
		for (HashMap<String, Object> advisorMap : source) {
			UserInfo advisorInfo = new UserInfo();
			if (CommonUtils.hasValue(advisorMap, "user_info")) {
				HashMap<String, Object> userMap = CommonUtils.toHashMap(advisorMap
						.get("user_info"));
				if (userMap != null) {
					advisorInfo = UserInfoParser.parseUserInfo(userMap);
				}
				if (CommonUtils.hasValue(userMap, "uid")) {
					advisorInfo.setUserId(userMap.get("uid").toString());
				}
				if (CommonUtils.hasValue(userMap, "user_name")) {
					advisorInfo.setDisplayName(userMap.get("user_name").toString());
				}
			}
			if (CommonUtils.hasValue(advisorMap, "advisor_info")) {
				HashMap<String, Object> advisorMapObj = CommonUtils.toHashMap(advisorMap
						.get("advisor_info"));
				if (advisorMapObj != null) {
					if (CommonUtils.hasValue(advisorMapObj, "offer_count")) {
						advisorInfo.setOfferCount(advisorMapObj.get("offer_count").toString());
					}
					if (CommonUtils.hasValue(advisorMapObj, "address_province")) {
						advisorInfo.setAddress(
								advisorMapObj.get("address_province").toString());
					}
					if (CommonUtils.hasValue(advisorMapObj, "address_city")) {
						// Address parts are joined with single spaces, e.g. province A, city B and
						// district C give "A B C".
						advisorInfo.setAddress(advisorInfo.getAddress() + " "
								+ advisorMapObj.get("address_city").toString());
					}
					if (CommonUtils.hasValue(advisorMapObj, "address_district")) {
						advisorInfo.setAddress(advisorInfo.getAddress() + " "
								+ advisorMapObj.get("address_district").toString());
					}
					if (CommonUtils.hasValue(advisorMapObj, "first_name")) {
						advisorInfo.setDisplayName(advisorMapObj.get("first_name").toString());
					}
					if (CommonUtils.hasValue(advisorMapObj, "last_name")) {
						if (advisorInfo.getDisplayName() == null) {
							advisorInfo.setDisplayName(advisorMapObj.get("last_name").toString());
						} else {
							// last_name is appended with no separator, e.g. first_name Li and
							// last_name Wei give "LiWei"; without first_name it is appended to the
							// user_name from user_info if that was set.
							advisorInfo.setDisplayName(advisorInfo.getDisplayName()
									+ advisorMapObj.get("last_name").toString());
						}
					}

					if (CommonUtils.hasValue(advisorMapObj, "avatar_file")) {
						advisorInfo.setAvatarUrl(advisorMapObj.get("avatar_file").toString());
					}

					if (CommonUtils.hasValue(advisorMapObj, "uid")) {
						advisorInfo.setUserId(advisorMapObj.get("uid").toString());
					}
				}
			}

			// service_years is read from the top-level map, not from advisor_info.
			if (CommonUtils.hasValue(advisorMap, "service_years")) {
				advisorInfo.setServiceYears(advisorMap.get("service_years").toString());
			}

			advisors.add(advisorInfo);
		}
		return advisors;
	}
}
