/*
 * Shows the study-abroad tab: a header form where the user picks target country, degree, planning
 * year and grade, above a pull-to-refresh list of counselors that a country/area/sort bar filters.
 * onViewCreated wires the views in a fixed order and then sends two GET requests, handing each
 * ApiRequest the map its data is later read from. handleAdvisorList turns the counselor payload
 * into UserInfo rows through buildAdvisorList and pages them into counselors, and
 * applyCountryOptions feeds option lists into the toggles. The adapter shows the header at
 * position 0, the select bar at position 1 and counselors from position 2 on.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.CacheLoadThread;
import com.ralvovan.HomeSearchActivity;
import com.ralvovan.MainAcitity;
import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.counselor.CounselorInfoActivity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.BindPhoneDialog;
import com.ralvovan.ui.ListDialogHelper;
import com.ralvovan.ui.YearDatePickerDialog;
import com.ralvovan.ui.abroadplan.AbroadPlanResultActivity;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ButtonLayout;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.SelectToggleConfig;
import com.ralvovan.view.ShunSelectToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 留学申请
 */
public class AbroadPlanFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * Top-bar avatar, set from the login state both in bindListeners and again in every onResume.
	 */
	private android.widget.ImageView headImage = null;
	PullToRefreshLayout refreshLayout = null;
	private ListView contentList = null;
	/**
	 * Inflated once in initHeaderView; the adapter returns this same instance for list position 0
	 * instead of a recycled view.
	 */
	private View headerView = null;

	// 第一页的选项卡
	ButtonLayout countryLayout = null;
	ButtonLayout degreeLayout = null;
	ButtonLayout timeLayout = null;
	ButtonLayout gradeLayout = null;

	/** 申请时提交的 code */
	String applyCode = null;
	/** 填写申请的手机号 */
	String userPhone = null;
	/**
	 * Inflated once in initSelectBar and returned by the adapter for list position 1.
	 */
	private View selectBarView = null;
	private ShunSelectToggleButton countryToggle = null;
	private ShunSelectToggleButton areaToggle = null;
	private ShunSelectToggleButton sortToggle = null;
	/**
	 * Each filter is added to the advisor request only when non-null, so null means the parameter
	 * is left out.
	 */
	String countryFilter = null;
	String cityFilter = null;
	String sortFilter = null;
	/**
	 * One-based page sent as "page"; onRefresh resets it to 1 and onLoadMore derives it from the
	 * current list size.
	 */
	int pageNumber = 1;
	/**
	 * Created lazily and reused by every advisor request; handleAdvisorList reads advisor_list
	 * then advisor_info_list from it.
	 */
	private HashMap counselorCache = null;
	/**
	 * Cleared before each country request so options from an earlier response do not linger.
	 */
	private HashMap countryInfoCache = null;
	/**
	 * Counselor rows shown after the two fixed positions: replaced when page 1 arrives, trimmed
	 * and extended for later pages.
	 */
	private ArrayList counselors = new ArrayList();
	private HashMap applyResult = null;

	/**
	 * Maps list positions onto the fixed header, the select bar and the counselors list, offset by
	 * two.
	 */
	class CounselorAdapter extends BaseAdapter {
		final int typeFirst = 0;
		final int typeSecond = 1;

		@Override
		public int getViewTypeCount() {
			// Evaluates to 2: one type for the two fixed rows and one for counselor rows.
			return 1 + typeSecond;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions 0 and 1 are the fixed header and select bar; they share one type so they
			// are never recycled into counselor rows.
			if (position == 0 || position == 1) {
				return typeFirst;
			} else {
				return typeSecond;
			}
		}

		@Override
		public int getCount() {
			// Always at least 2, so the header and select bar stay visible even with no
			// counselors.
			return 2 + counselors.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for the fixed rows and for any position past the end of counselors;
			// position 5 maps to counselors.get(3).
			return position >= 2 && counselors.size() > position - 2 ? counselors
					.get(position - 2) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Fixed rows ignore convertView and always hand back the same prebuilt views.
			if (getItemViewType(position) == typeFirst) {
				if (position == 0) {
					view = headerView;
				} else {
					view = selectBarView;
				}

			} else {
				CounselorHolder holder = null;
				// Holder pattern: lookups happen only when a row is first inflated, and the holder
				// rides on the view's tag for reuse.
				if (convertView == null) {
					view = LayoutInflater.from(getActivity().getApplicationContext())
							.inflate(R.layout.search_counselor_items, null);
					holder = new CounselorHolder();
					holder.headImage = (ImageView) view
							.findViewById(R.id.search_counselor_head);
					holder.nameView = (TextView) view
							.findViewById(R.id.search_counselor_name);
					holder.workYearView = (TextView) view
							.findViewById(R.id.counselor_work_year);
					holder.helpCountView = (TextView) view
							.findViewById(R.id.counselor_help_student_num);
					holder.addressView = (TextView) view
							.findViewById(R.id.counselor_address);
					holder.certificationView = view
							.findViewById(R.id.image_view_certification);
					view.setTag(holder);
				} else {
					holder = (CounselorHolder) view.getTag();
				}
				// Here position is at least 2, so getItem resolves to counselors.get(position -
				// 2).
				UserInfo counselor = (UserInfo) getItem(position);
				holder.nameView.setText(counselor.getDisplayName());
				holder.workYearView.setText(counselor.getServiceYears());
				holder.helpCountView.setText(counselor.getOfferCount());
				holder.addressView.setText(counselor.getAddress());
				if (counselor != null) {
					String filename = counselor.getAvatarUrl();
					ImageLoaderHelper.getInstance().display(filename, holder.headImage);
				}
				// The certification badge appears only when the counselor has a non-empty
				// qualification URL, and is hidden otherwise so a recycled row does not keep it.
				if (!TextUtils.isEmpty(counselor.getQualificationUrl())) {
					holder.certificationView.setVisibility(View.VISIBLE);
				} else {
					holder.certificationView.setVisibility(View.GONE);
				}
			}
			return view;
		}

		class CounselorHolder {
			public ImageView headImage = null;
			public TextView nameView = null;
			public TextView workYearView = null;
			public TextView helpCountView = null;
			public TextView addressView = null;
			public View certificationView = null;
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_abroad_plan, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters: findViews must run first because initSelectBar passes contentList to the
		// toggle config, initHeaderView must precede bindListeners which attaches listeners to its
		// layouts, and initHandler must precede both loads since each ApiRequest captures handler.
		findViews(view);
		initHeaderView();
		initSelectBar();
		bindListeners(view);
		initHandler();
		// true lets a stored copy of the counselor list be loaded as well as the network request.
		loadAdvisors(true);
		loadCountryInfo();

		contentList.setAdapter(new CounselorAdapter());
		
	}

	private void initHeaderView() {
		headerView = View.inflate(getActivity(), R.layout.layout_abroad_plan_in, null);
		countryLayout = (ButtonLayout) headerView
				.findViewById(R.id.layout_enter_country);
		degreeLayout = (ButtonLayout) headerView
				.findViewById(R.id.layout_enter_degree);
		timeLayout = (ButtonLayout) headerView
				.findViewById(R.id.layout_enter_time);
		gradeLayout = (ButtonLayout) headerView
				.findViewById(R.id.layout_enter_grade);

		countryLayout.setTextTitle(R.string.abroad_plan_intent_hint_country);
		degreeLayout.setTextTitle(R.string.apply_project_no);
		timeLayout.setTextTitle(R.string.abroad_plan_intent_hint_time);
		gradeLayout.setTextTitle(R.string.abroad_plan_intent_hint_grade);
	}

	private void initSelectBar() {
		selectBarView = View.inflate(getActivity(), R.layout.layout_counselor_select,
				null);
		// One config object is shared by all three toggles, giving them the same icons and colors.
		SelectToggleConfig config = new SelectToggleConfig();
		config.setNormalIcon(R.drawable.arrow_down_grey);
		config.setSelectedIcon(R.drawable.arrow_up_red);
		config.setNormalTextColor(0xFF383D59);
		config.setSelectedTextColor(0xFFFF0000);
		// Index 1 matches the list position where the adapter places the select bar.
		config.setListView(contentList, 1);
		countryToggle = (ShunSelectToggleButton) selectBarView
				.findViewById(R.id.toggle_btn_1);
		areaToggle = (ShunSelectToggleButton) selectBarView
				.findViewById(R.id.toggle_btn_2);
		sortToggle = (ShunSelectToggleButton) selectBarView
				.findViewById(R.id.toggle_btn_3);
		countryToggle.setConfig(config);
		// These default labels are the same strings applyCountryOptions puts first in
		// server-provided option lists.
		countryToggle.setText("全部国家");
		countryToggle.setDatas(getResources().getStringArray(
				R.array.counselor_country));
		countryToggle
				.setSelectedListener(new CountrySelectListener(this));
		areaToggle.setConfig(config);
		areaToggle.setText("全部地区");
		areaToggle.setDatas(getResources().getStringArray(
				R.array.counselor_area));
		areaToggle.setSelectedListener(new AreaSelectListener(this));
		sortToggle.setConfig(config);
		sortToggle.setText("默认排序");
		// Sort options come from RankDataProvider, with the first one preselected.
		sortToggle.setOptions(
				RankDataProvider.getSortOptions(), 0);
		sortToggle.setSelectedListener(new SortSelectListener(this));
	}

	private void bindListeners(View view) {
		refreshLayout.setOnRefreshListener(this);
		if (UserSession.isLoggedIn()) {
			ImageLoaderHelper
					.getInstance()
					.display(UserSession.getUserInfo().getAvatarUrl(),
							headImage, R.drawable.default_head_src_first_page);
		} else {
			headImage
					.setImageResource(R.drawable.default_head_src_first_page);
		}
		// Every clickable view reports to this fragment, and onClick tells them apart by view id.
		countryLayout.setOnClickListener(this);
		degreeLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		headerView.findViewById(R.id.next).setOnClickListener(this);
		contentList.setOnItemClickListener(this);
		view.findViewById(R.id.btn_message).setOnClickListener(this);
		view.findViewById(R.id.input_search).setOnClickListener(this);
		view.findViewById(R.id.view_slide).setOnClickListener(this);
	}

	private void findViews(View view) {
		headImage = (ImageView) view.findViewById(R.id.image_view_head);
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		contentList = (ListView) view.findViewById(R.id.content_view);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Taps on the header (0) and select bar (1) are ignored; counselor rows are shifted by two
		// into counselors.
		if (position >= 2) {
			Intent intent = new Intent(getActivity(),
					CounselorInfoActivity.class);
			intent.putExtra("name", ((UserInfo) counselors.get(position - 2))
					.getDisplayName());
			intent.putExtra("id", ((UserInfo) counselors.get(position - 2))
					.getUserId());
			startActivity(intent);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new ResponseHandler(this);
	}

	/**
	 * Passes the chosen country, grade and planning year, as shown in the header layouts, to the
	 * result screen.
	 */
	final void openAbroadPlanResult() {
		Intent intent = new Intent();
		intent.setClass(getActivity(),
				AbroadPlanResultActivity.class);
		intent.putExtra("country", countryLayout.getTextContent());
		intent.putExtra("current_grade", gradeLayout.getTextContent());
		intent.putExtra("planning_year",
				timeLayout.getTextContent());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// headImage is null until onViewCreated has run, so nothing is touched before then.
		if (headImage != null) {
			// The user may have logged in or out while away, so the avatar is reloaded on each
			// resume.
			if (UserSession.isLoggedIn()) {
				ImageLoaderHelper
						.getInstance()
						.display(UserSession.getUserInfo()
								.getAvatarUrl(), headImage,
								R.drawable.default_head_src_first_page);
			} else {
				headImage
						.setImageResource(R.drawable.default_head_src_first_page);
			}
		}
		// 刷新
		if (contentList != null) {
			// Redraws rows so changes made while the fragment was paused show up.
			BaseAdapter adapter = (BaseAdapter) contentList.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		super.onResume();
	}

	public android.widget.ImageView getHeadImage() {
		return headImage;
	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		// Pull-to-refresh always restarts from page 1 without the stored copy, so
		// handleAdvisorList replaces the list.
		pageNumber = 1;
		loadAdvisors(false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		if (counselors != null) {
			// With 20 loaded rows the next page is 3; with 23 rows, 23 / 10 = 2 and the request
			// asks for page 4.
			if ((counselors.size() % 10) == 0) {
				pageNumber = (counselors.size() / 10) + 1;
			} else {
				pageNumber = (counselors.size() / 10) + 2;
			}
		}
		loadAdvisors(false);
	}

	// 供同包的监听器重新加载顾问列表
	static void reloadAdvisors(AbroadPlanFragment fragment, boolean useCache) {
		fragment.loadAdvisors(useCache);
	}

	private void loadAdvisors(boolean useCache) {
		showLoading();
		if (counselorCache == null) {
			counselorCache = new HashMap();
		}
		// The shared counselorCache is handed to the request, and the response is tagged with
		// request code 216.
		ApiRequest request = new ApiRequest(handler, counselorCache);
		request.setRequestCode(216);
		request.setCacheKey("counselor_list_cache");
		HashMap params = new HashMap();
		if (countryFilter != null) {
			params.put("country", countryFilter);
		}
		if (cityFilter != null) {
			params.put("city", cityFilter);
		}
		if (sortFilter != null) {
			params.put("sort", sortFilter);
		}
		params.put("page", String.valueOf(pageNumber));
		// The stored copy is loaded on a separate thread only when asked for and when a saved
		// string exists under the cache key; the network request below is sent in every case.
		if (useCache && UserSession.getString("counselor_list_cache") != null) {
			new CacheLoadThread(this, request).start();
		}
		ApiClient.get(getActivity().getApplicationContext(),
				"http://apitemp.app.example/consultant/api/advisor_list/",
				params, request);
	}

	private void loadCountryInfo() {
		if (countryInfoCache == null) {
			countryInfoCache = new HashMap();
		}
		countryInfoCache.clear();
		ApiRequest request = new ApiRequest(handler, countryInfoCache);
		request.setRequestCode(217);
		request.setCacheKey("country_info_cache");
		// Unlike loadAdvisors, the stored copy is tried on every call whenever one exists.
		if (UserSession.getString("country_info_cache") != null) {
			new CacheLoadThread(this, request).start();
		}
		ApiClient.get(getActivity().getApplicationContext(),
				"http://apitemp.app.example/consultant/api/advisor_list/", null,
				request);
	}
	
	/**
	 * Builds rows from counselorCache: page 1 replaces the list, later pages trim the partial tail
	 * and append, and the refresh indicator is always stopped at the end.
	 */
	protected void handleAdvisorList() {
		ArrayList result = CommonUtils.getArrayList(
				CommonUtils.getMap(counselorCache, "advisor_list"), "advisor_info_list");
		ArrayList counselorList = buildAdvisorList(result);
		if (result != null) {
			if (pageNumber == 1) {
				// An empty first page hides the whole pull-to-refresh area, header included.
				if (result.size() == 0) {
					refreshLayout.setVisibility(View.GONE);
				} else {
					refreshLayout.setVisibility(View.VISIBLE);
					counselors = counselorList;
					((BaseAdapter) contentList.getAdapter())
							.notifyDataSetChanged();
				}
			} else {
				// Example: 23 rows and 8 returned gives surplus 3; since 8 > 3 the last 3 rows are
				// removed and the 8 appended, leaving 28.
				int surplus = counselors.size() % 10;
				if (result != null && result.size() > surplus) {
					int index = surplus;
					while (index > 0) {
						int removeItem = counselors.size();
						counselors.remove(removeItem - 1);
						index--;
					}
					counselors.addAll(counselorList);
					((BaseAdapter) contentList.getAdapter())
							.notifyDataSetChanged();
				} else {
					// If the page brings no more rows than the partial tail, the list is left as
					// it is and the user is told there is no more.
					showToast(R.string.no_more);
				}
			}
		} else {
			showToast("暂无数据");
		}
		// Called on every path so the pull-to-refresh indicator never stays spinning.
		refreshLayout.refreshFinish(0);
	}

	final void applyCountryOptions() {
		ArrayList country_options = CommonUtils.getArrayListOrNull(countryInfoCache,
				"country_options");
		ArrayList city_options = CommonUtils.getArrayListOrNull(countryInfoCache,
				"city_options");
		if (country_options != null && country_options.size() > 0) {
			// The "all" entry is prepended only when it is not already first, so repeated calls do
			// not duplicate it.
			if (!"全部国家".equals(country_options.get(0))) {
				country_options.add(0, "全部国家");
			}
			countryToggle.setDatas(country_options);
		}
		if (city_options != null && city_options.size() > 0) {
			if (!"全部地区".equals(city_options.get(0))) {
				city_options.add(0, "全部地区");
			}
			areaToggle.setDatas(city_options);
		}
	}

	/**
	 * Fields are checked in a fixed order (country, degree, grade, time), and only the first empty
	 * one produces a message.
	 */
	private boolean validateForm() {
		boolean valid = false;
		if (TextUtils.isEmpty(countryLayout.getTextContent())) {
			showToast("您还未选择申请国家");
		} else if (TextUtils.isEmpty(degreeLayout.getTextContent())) {
			showToast("您还未选择申请学历");
		} else if (TextUtils.isEmpty(gradeLayout.getTextContent())) {
			showToast("您还未选择就读年级");
		} else if (TextUtils.isEmpty(timeLayout.getTextContent())) {
			showToast("您还未选择留学时间");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// 下一步
			submitApply();
			break;
		case R.id.input_search:
			// 搜索
			openSearch();
			break;
		case R.id.view_slide:
			// drawer
			((MainAcitity) getActivity()).toggleDrawer();
			break;
		case R.id.btn_message:
			// 消息
			openMessages();
			break;
		case R.id.layout_enter_country:
			// 国家
			showCountryPicker();
			break;
		case R.id.layout_enter_degree:
			// 学历
			showDegreePicker();
			break;
		case R.id.layout_enter_time:
			// 留学年份
			showTimePicker();
			break;
		case R.id.layout_enter_grade:
			// 年级
			showGradePicker();
			break;
		default:
			break;
		}

	}

	private void openMessages() {
		// The message screen opens only when checkLogin returns true.
		if (((BaseActivity) getActivity()).checkLogin()) {
			startActivity(new Intent(getActivity(), MyNewsActivity.class));
		}
	}

	private void openSearch() {
		com.b.a.b.a(getActivity(), "click_home_search");
		startActivity(new Intent(getActivity(), HomeSearchActivity.class));
	}

	private void showTimePicker() {
		// The current year is taken from a China-locale calendar and passed as the picker's
		// starting year, with past dates blocked.
		Calendar currentDate = Calendar.getInstance(Locale.CHINA);
		int y = currentDate.get(Calendar.YEAR);
		YearPickerListener pickerListener = new YearPickerListener(this);
		YearDatePickerDialog dialog = new YearDatePickerDialog(
				getActivity(), 3, pickerListener, y);
		dialog.setMinDateToNow();
		dialog.show();
	}

	private void showGradePicker() {
		ListDialogHelper.showListDialog(getActivity(), "选择年级",
				R.array.intent_grade, new GradePickerListener(this));
	}

	private void showDegreePicker() {
		ListDialogHelper.showListDialog(getActivity(), "选择学历",
				R.array.abroad_degree, new DegreePickerListener(this));
	}

	private void showCountryPicker() {
		ListDialogHelper.showListDialog(getActivity(), "选择国家",
				R.array.intent_country, new CountryPickerListener(
						this));
	}

	private void submitApply() {
		// Short-circuit order means the login check happens only once the form is complete.
		if (validateForm() && ((BaseActivity) getActivity()).checkLogin()) {
			// Advisor accounts are told the feature is for students and nothing is sent.
			if (UserSession.getUserInfo().isAdvisor()) {
				showToast(R.string.tip_used_for_student);
			} else if (TextUtils.isEmpty(UserSession.getUserInfo().getMobile())) {
				// mobile
				BindPhoneDialog authDialog = new BindPhoneDialog((BaseActivity) getActivity());
				authDialog.setListener(new ApplyStepListener(this));
				authDialog.show();
			} else {
				postApplication();
			}
		}
		return;
	}

	/**
	 * 上传留学意向
	 */
	final void postApplication() {
		// The result map is created once and handed to every application request under request
		// code 247.
		if (applyResult == null) {
			applyResult = new HashMap();
		}
		ApiRequest request = new ApiRequest(handler, applyResult);
		request.setRequestCode(247);

		HashMap params = new HashMap();
		params.put("country", countryLayout.getTextContent());
		params.put("apply_education", degreeLayout.getTextContent());
		params.put("current_grade", gradeLayout.getTextContent());
		params.put("planning_year", timeLayout.getTextContent());
		// The code and phone fields are sent only once they hold a value; they stay null
		// otherwise.
		if (applyCode != null) {
			params.put("code", applyCode);
		}
		if (userPhone != null) {
			params.put("user_phone", userPhone);
		}
		ApiClient.postAsync(getActivity().getApplicationContext(),
				"https://apitemp.app.example/account/api/study_oversea/", params,
				request);
	}

	/**
	 * Converts raw advisor maps into UserInfo rows; expects a non-null list, and each element must
	 * be a map with user_info and advisor_info entries.
	 */
	public static ArrayList buildAdvisorList(ArrayList originList) {
		ArrayList result = new ArrayList();
		if (originList.size() > 0) {
			int i = 0;
			while (i < originList.size()) {
				UserInfo info = new UserInfo();

				HashMap advisor = (HashMap) originList.get(i);
				HashMap userInfoMap = CommonUtils.getMap(advisor, "user_info");
				// Base fields come from the parser, then the id, name, service years and advisor
				// details below override or add to them.
				info = UserInfoParser.parseUserInfo(userInfoMap);

				info.setServiceYears(CommonUtils.getString(advisor, "service_years"));
				info.setUserId(CommonUtils.getString(userInfoMap, "uid"));
				info.setDisplayName(CommonUtils.getString(userInfoMap, "user_name"));

				HashMap advisorInfoMap = CommonUtils.getMap(advisor, "advisor_info");
				info.setOfferCount(CommonUtils.getString(advisorInfoMap,
						"offer_count"));
				info.setAvatarUrl(CommonUtils.getString(advisorInfoMap,
						"avatar_file"));
				info.setQualificationUrl(CommonUtils.getString(advisorInfoMap, "main_quali_url"));

				// The address is built as "province city district" with single spaces, each part
				// added only when present.
				if (CommonUtils.hasValue(advisorInfoMap, "address_province")) {
					info.setAddress(advisorInfoMap
							.get("address_province").toString());
				}
				if (CommonUtils.hasValue(advisorInfoMap, "address_city")) {
					info.setAddress(info
							.getAddress()
							+ " "
							+ advisorInfoMap.get("address_city").toString());
				}
				// city 和 district 依次追加到地址后
				if (CommonUtils.hasValue(advisorInfoMap, "address_district")) {
					info.setAddress(info
							.getAddress()
							+ " "
							+ advisorInfoMap
									.get("address_district").toString());
				}
				// first_name replaces user_name as the display name, and last_name is appended
				// with no separator: first "Li", last "Ming" gives "LiMing".
				if (CommonUtils.hasValue(advisorInfoMap,
						"first_name")) {
					info.setDisplayName(advisorInfoMap
							.get("first_name").toString());
				}
				if (CommonUtils.hasValue(advisorInfoMap,
						"last_name")) {
					if (info.getDisplayName() == null) {
						info.setDisplayName(advisorInfoMap
								.get("last_name").toString());
					} else {
						info.setDisplayName(""
								+ info.getDisplayName()
								+ advisorInfoMap.get(
										"last_name").toString());
					}
				}

				// Rows keep the order of the server list.
				result.add(info);
				i++;
			}
		}
		return result;
	}
}
