/*
 * Builds a home screen: a pull-to-refresh list whose first two rows are fixed header views
 * (shortcut tiles plus a hot-news line, then three filter toggles) and whose remaining rows are
 * student application cases. onViewCreated finds views, creates the handler, builds both headers
 * and then starts three requests (recommended article, case list, popup data), each sharing the
 * fragment's handler. The case-list request sends the current page and any chosen filters, and
 * updateApplyList and updateFilters read the map given to that request to rebuild the rows and the
 * toggle choices. The fields page, applyList and the three filter strings are shared state that
 * refresh, load-more and the filter listeners change before reloading.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.ralvovan.CommunityDetailsActivity;
import com.ralvovan.HomeSearchActivity;
import com.ralvovan.MainAcitity;
import com.ralvovan.R;
import com.ralvovan.SourceShareActivity;
import com.ralvovan.applicationsummary.ApplicationSummaryActivity;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.chooseschool.ChooseSchoolDetailActivity;
import com.ralvovan.chooseschool.ChooseSchoolInputActivity;
import com.ralvovan.dal.SchoolCase;
import com.ralvovan.gpacalculation.GradeInputActivity;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.abroadplan.AbroadPlanIntentActivity;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.SelectToggleConfig;
import com.ralvovan.view.ShunSelectToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

public class FirstPageFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private ImageView headImage = null;
	private TextView hotNewsView = null;
	private String hotNewsLink = null;
	/**
	 * Set in findViews; bindClickListeners registers this fragment for its refresh and load-more
	 * callbacks.
	 */
	PullToRefreshLayout refreshLayout = null;
	private ListView contentList = null;
	private View accessView = null;
	private View caseSelectView = null;
	private ShunSelectToggleButton countryToggle = null;
	private ShunSelectToggleButton degreeToggle = null;
	private ShunSelectToggleButton majorToggle = null;

	/**
	 * Null until a toggle listener sets one; a null value, or a value equal to element 0 of its
	 * string array, sends no filter parameter.
	 */
	String countryFilter = null, degreeFilter = null, majorFilter = null;
	/**
	 * One-based page number of the case list sent as "page"; reset to 1 on refresh and derived
	 * from applyList.size() on load-more.
	 */
	int page = 1;
	/**
	 * Created once and handed to every case-list request, so updateApplyList and updateFilters
	 * read it instead of a per-request map.
	 */
	private HashMap applyListData = null;
	/**
	 * Holds SchoolCase objects; list rows 2 and onward show it at index position - 2.
	 */
	private ArrayList applyList = new ArrayList();
	private HashMap upsData = null;

	/**
	 * Inflates with a null parent, which is why the lint warning is suppressed.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_first_page, null);
	}

	/**
	 * Order matters: contentList must exist before initCaseSelectors hands it to the toggle
	 * config, accessView before bindClickListeners looks up today_news, and handler before any
	 * request is built. The adapter is set last because its first two rows return accessView and
	 * caseSelectView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews(view);
		initHandler();
		initAccessView();
		initCaseSelectors();
		bindClickListeners(view);

		loadRecommend(true);
		loadApplyList(true);
		loadUps();
		showLoading();

		contentList.setAdapter(new CaseListAdapter());
	}

	/**
	 * Builds the first list header; all four tiles and the hot-news line route their clicks to
	 * onClick.
	 */
	private void initAccessView() {
		accessView = View.inflate(getActivity(), R.layout.layout_homepage_access, null);
		accessView.findViewById(R.id.view_first_page_access_1).setOnClickListener(this);
		accessView.findViewById(R.id.view_first_page_access_2).setOnClickListener(this);
		accessView.findViewById(R.id.view_first_page_access_3).setOnClickListener(this);
		accessView.findViewById(R.id.view_first_page_access_4).setOnClickListener(this);
		hotNewsView = (TextView) accessView.findViewById(R.id.hot_news);
		hotNewsView.setOnClickListener(this);

		accessView.findViewById(R.id.hot_news).setOnClickListener(this);
	}

	/**
	 * Builds the second list header; the three toggles share one config, and each gets its default
	 * label, its initial choices from a string array, and a listener given this fragment.
	 */
	private void initCaseSelectors() {
		caseSelectView = View.inflate(getActivity(), R.layout.layout_homepage_case_select, null);
		SelectToggleConfig config = new SelectToggleConfig();
		config.setNormalIcon(R.drawable.arrow_down_grey);
		config.setSelectedIcon(R.drawable.arrow_up_red);
		config.setNormalTextColor(0xFF383D59);
		config.setSelectedTextColor(0xFFFF0000);
		config.setListView(contentList, 1);

		countryToggle = (ShunSelectToggleButton) caseSelectView.findViewById(R.id.toggle_btn_1);
		degreeToggle = (ShunSelectToggleButton) caseSelectView.findViewById(R.id.toggle_btn_2);
		majorToggle = (ShunSelectToggleButton) caseSelectView.findViewById(R.id.toggle_btn_3);

		countryToggle.setText("全部国家");
		countryToggle.setConfig(config);
		countryToggle.setDatas(getResources().getStringArray(R.array.case_country));
		countryToggle.setSelectedListener(new FirstPageCountrySelectListener(this));
		degreeToggle.setText("申请学历");
		degreeToggle.setConfig(config);
		degreeToggle.setDatas(getResources().getStringArray(R.array.case_degree));
		degreeToggle.setSelectedListener(new DegreeSelectListener(this));
		majorToggle.setText("专业类别");
		majorToggle.setConfig(config);
		majorToggle.setDatas(getResources().getStringArray(R.array.case_major));
		majorToggle.setSelectedListener(new MajorSelectListener(this));
	}

	/**
	 * Starts the case-list request for the current page. With usingCache set and a stored value
	 * under the cache key, a CacheLoadThread starts first so cached rows can show before the
	 * network reply. The first load passes true, while refresh and load-more pass false.
	 */
	private void loadApplyList(boolean usingCache) {
		showLoading();
		if (applyListData == null) {
			applyListData = new HashMap();
		}
		ApiRequest handlerRequest = new ApiRequest(handler, applyListData);
		handlerRequest.setCacheKey("first_page_apply_list_cache");
		handlerRequest.setRequestCode(269);
		// "page_size" and "limit" both carry 10, the same page size that onLoadMore and
		// updateApplyList use in their arithmetic.
		HashMap params = new HashMap();
		params.put("page", String.valueOf(page));
		params.put("page_size", "10");
		params.put("limit", "10");

		// Element 0 of each array is the default choice, so selecting it drops that filter from
		// the request.
		if (countryFilter != null
		        && !getResources().getStringArray(R.array.case_country)[0].equals(countryFilter)) {
			params.put("location", countryFilter);
		}
		if (degreeFilter != null
		        && !getResources().getStringArray(R.array.case_degree)[0].equals(degreeFilter)) {
			params.put("customer_program", degreeFilter);
		}
		if (majorFilter != null
		        && !getResources().getStringArray(R.array.case_major)[0].equals(majorFilter)) {
			params.put("customer_current_major_type", majorFilter);
		}

		if (usingCache && UserSession.getString("first_page_apply_list_cache") != null) {
			new CacheLoadThread(this, handlerRequest).start(); // invoke for cache, if any
		}
		ApiClient.postAsync(getActivity().getApplicationContext(), "http://api.app.example/case/api/get_indexexperiences_list/", params, handlerRequest);

	}

	/**
	 * Requests the data that showHomeDialog reads from upsData.
	 */
	private void loadUps() {
		if (upsData == null) {
			upsData = new HashMap();
		}
		ApiRequest handlerRequest = new ApiRequest(handler, upsData);
		handlerRequest.setRequestCode(274);

		HashMap params = new HashMap();
		params.put("1", "1");
		ApiClient.postAsync(getActivity().getApplicationContext(), "http://api.app.example/home/api/get_ups/", params, handlerRequest);
	}

	/**
	 * Needs accessView already built, since today_news lives in that header and not in the
	 * fragment layout.
	 */
	private void bindClickListeners(View view) {
		view.findViewById(R.id.btn_message).setOnClickListener(this);
		view.findViewById(R.id.input_search).setOnClickListener(this);
		view.findViewById(R.id.view_slide).setOnClickListener(this);
		view.findViewById(R.id.apply_view).setOnClickListener(this);
		accessView.findViewById(R.id.today_news).setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		// Shows the session avatar when logged in, else the default head image; onResume repeats
		// this.
		if (headImage != null) {
			if (UserSession.isLoggedIn()) {
				ImageLoaderHelper.getInstance().display(UserSession.getUserInfo().getAvatarUrl(), headImage, R.drawable.default_head_src_first_page);
			} else {
				headImage.setImageResource(R.drawable.default_head_src_first_page);
			}
		}
	}

	private void findViews(View view) {
		headImage = (ImageView) view.findViewById(R.id.image_view_head);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		contentList = (ListView) view.findViewById(R.id.content_view);
	}

	/**
	 * One click handler for the page views, the header tiles and the hot-news line.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.apply_view:
				com.b.a.b.a(getActivity(), "click_whichschool");
				openChooseSchool(null);
				break;
			case R.id.input_search:
				openHomeSearch();
				break;
			case R.id.view_slide:
				((MainAcitity) getActivity()).toggleDrawer();
				break;
			case R.id.btn_message:
				openMyNews();
				break;
			case R.id.view_first_page_access_1:
				openGpa();
				break;
			case R.id.view_first_page_access_2:
				openApplicationSummary();
				break;
			case R.id.view_first_page_access_3:
				openStudyPlan();
				break;
			case R.id.view_first_page_access_4:
				openActivityShare();
				break;
			case R.id.today_news:
				com.b.a.b.a(getActivity(), "click_information");
				((MainAcitity) getActivity()).onClick(v);
				break;
			case R.id.hot_news:
				com.b.a.b.a(getActivity(), "click_information_detail");
				openHotNews();
				break;
		}
	}

	private void openApplicationSummary() {
		com.b.a.b.a(getActivity(), "click_summary");
		Intent it = new Intent(getActivity(), ApplicationSummaryActivity.class);
		startActivity(it);
	}

	/**
	 * Starts the screen for a result with request code 0; the "from" extra is added only when
	 * non-null, and the only caller here passes null.
	 */
	private void openChooseSchool(String from) {
		Intent it = new Intent(getActivity(), ChooseSchoolInputActivity.class);
		if (from != null) {
			it.putExtra("from", from);
		}
		startActivityForResult(it, 0);
	}

	/**
	 * Does nothing until showRecommend has filled the hot-news text; the link sent is whatever
	 * showRecommend last stored.
	 */
	private void openHotNews() {
		if (!TextUtils.isEmpty(hotNewsView.getText())) {
			Intent intent = new Intent(getActivity(), CommunityDetailsActivity.class);
			intent.putExtra("linktitle", hotNewsView.getText().toString());
			intent.putExtra("linkurl", hotNewsLink);
			startActivity(intent);
		}
	}

	private void openActivityShare() {
		com.b.a.b.a(getActivity(), "click_activity");
		Intent it = new Intent(getActivity(), SourceShareActivity.class);
		startActivity(it);
	}

	private void openGpa() {
		com.b.a.b.a(getActivity(), "click_gpa");
		Intent it = new Intent(getActivity(), GradeInputActivity.class);
		startActivity(it);
	}

	/**
	 * Users whose info marks them as advisor get a toast instead of the plan screen; users with no
	 * user info go through to it.
	 */
	private void openStudyPlan() {
		com.b.a.b.a(getActivity(), "click_studyingplan");
		if (UserSession.getUserInfo() != null && UserSession.getUserInfo().isAdvisor()) {
			showToast(R.string.tip_used_for_student);
		} else {
			getActivity().startActivity(new Intent(getActivity(), AbroadPlanIntentActivity.class));
		}
	}

	/**
	 * Opens the message screen only when the host BaseActivity's checkLogin returns true.
	 */
	private void openMyNews() {
		if (((BaseActivity) getActivity()).checkLogin()) {
			Intent it = new Intent(getActivity(), MyNewsActivity.class);
			startActivity(it);
		}
	}

	private void openHomeSearch() {
		com.b.a.b.a(getActivity(), "click_home_search");
		Intent it = new Intent(getActivity(), HomeSearchActivity.class);
		startActivity(it);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new FirstPageHandler(this);
	}

	/**
	 * Reads the "get_ups" map from upsData and shows the popup only when its "disabled" value
	 * equals "1". It hides school_image_view in the host activity if present, then fills the
	 * dialog with the banner image, and its buttons get listeners holding the dialog plus the
	 * title and link.
	 */
	protected void showHomeDialog() {
		HashMap popuWindow = CommonUtils.getMap(upsData, "get_ups");
		String disable = CommonUtils.getString(popuWindow, "disabled");
		if ("1".equals(disable)) {
			if (getActivity().findViewById(R.id.school_image_view) != null) {
				getActivity().findViewById(R.id.school_image_view).setVisibility(View.GONE);
			}
			final Dialog dialog = CommonUtils.createAlertDialog(getActivity());
			dialog.show();
			View view = View.inflate(getActivity(), R.layout.dialog_home_page_activity, null);
			ImageView view2 = (ImageView) view.findViewById(R.id.image_view);
			final String banner = CommonUtils.getString(popuWindow, "banner");
			final String title = CommonUtils.getString(popuWindow, "title");
			final String link = CommonUtils.getString(popuWindow, "link");
			ImageLoaderHelper.getInstance().display(banner, view2, null, null);
			view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this, dialog));
			view.findViewById(R.id.btn_ok).setOnClickListener(new OkClickListener(this, dialog, title, link));
			dialog.getWindow().setContentView(view);
		}
	}

	/**
	 * Turns the "experiences" array inside get_indexexperiences_list/businessData into SchoolCase
	 * objects; a missing array gives an empty page.
	 */
	final void updateApplyList() {
		HashMap map_businessData = CommonUtils.getMap(CommonUtils.getMap(applyListData, "get_indexexperiences_list"), "businessData");
		ArrayList experiences = CommonUtils.getArrayList(map_businessData, "experiences");

		ArrayList arrays_temp = new ArrayList();
		if (experiences != null) {
			for (Object object : experiences) {
				HashMap map = (HashMap) object;
				arrays_temp.add(SchoolCase.fromMap(map));
			}
		}

		// Page 1 replaces the whole list, which makes refresh and filter changes start clean.
		if (page == 1) {
			applyList.clear();
			applyList.addAll(arrays_temp);
			contentList.setOnItemClickListener(this);
		} else {
			// Quantity is the size of the trailing partial page. Example: 23 rows and page 3
			// fetched, so quantity is 3; if the reply holds 5 cases, the last 3 rows are dropped
			// and 5 added, giving 25. A reply of 3 or fewer leaves the list as is and shows the
			// no-more toast. With 20 rows, quantity is 0 and any non-empty reply is appended.
			int quantity = applyList.size() % 10;

			if (arrays_temp != null && arrays_temp.size() > quantity) {
				for (int i = quantity; i > 0; i--) {
					int index = applyList.size();
					applyList.remove(index - 1);
				}
				applyList.addAll(arrays_temp);
			} else {
				showToast(R.string.no_more);
			}
		}

		((BaseAdapter) contentList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Serves two fixed header rows followed by one row per case, so every list position maps to
	 * applyList index position - 2.
	 */
	class CaseListAdapter extends BaseAdapter {

		final int viewTypeAccess = 0;
		final int viewTypeSelect = 1;

		@Override
		public int getCount() {
			return applyList.size() + 2;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for the two header rows and for any position beyond the list.
			return (position >= 2 && applyList.size() > position - 2) ? applyList.get(position - 2) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Header rows return the same prebuilt view each time and never use convertView, while
			// case rows reuse convertView through a view holder.
			if (getItemViewType(position) == viewTypeAccess) {
				if (position == 0) {
					return FirstPageFragment.this.accessView;
				} else {
					return FirstPageFragment.this.caseSelectView;
				}
			} else {
				CaseViewHolder holder = null;
				if (convertView == null) {
					convertView = View.inflate(FirstPageFragment.this.getActivity().getApplicationContext(), R.layout.list_item_student_case_first_page, null);
					holder = new CaseViewHolder();
					holder.nameView = (TextView) convertView.findViewById(R.id.text_view_name);
					holder.countryDegreeView = (TextView) convertView.findViewById(R.id.text_view_country_degree);
					holder.schoolMajorView = (TextView) convertView.findViewById(R.id.text_view_school_major);
					holder.backgroundView = (TextView) convertView.findViewById(R.id.text_view_background);
					holder.resultImage = (ImageView) convertView.findViewById(R.id.image_view_result);
					convertView.setTag(holder);
				} else {
					holder = (CaseViewHolder) convertView.getTag();
				}
				SchoolCase model = (SchoolCase) getItem(position);
				holder.nameView.setText(model.getName() + "  申请");
				holder.countryDegreeView.setText(model.getCountryDegree());
				holder.schoolMajorView.setText(model.getSchoolMajor());
				holder.backgroundView.setText(model.getBackground());
				holder.resultImage.setBackgroundResource(model.getResultRes());
				return convertView;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions 0 and 1 share view type 0, which keeps header views out of the case-row
			// recycling done for type 1.
			return position == 0 || position == 1 ? viewTypeAccess : viewTypeSelect;
		}

		class CaseViewHolder {
			TextView nameView = null;
			TextView countryDegreeView = null;
			TextView schoolMajorView = null;
			TextView backgroundView = null;
			ImageView resultImage = null;
		}

	}

	/**
	 * 获取主界面的头像
	 */
	public ImageView getHeadImage() {
		return headImage;
	}

	/**
	 * Refreshes the avatar on every resume, so a login or logout made elsewhere shows on return.
	 */
	@Override
	public void onResume() {
		if (headImage != null) {
			if (UserSession.isLoggedIn()) {
				ImageLoaderHelper.getInstance().display(UserSession.getUserInfo().getAvatarUrl(), headImage, R.drawable.default_head_src_first_page);
			} else {
				headImage.setImageResource(R.drawable.default_head_src_first_page);
			}
		}
		super.onResume();
	}

	/**
	 * Resets to page 1 and reloads the article and case list without the cache; the popup data is
	 * not requested again.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout view) {
		page = 1;
		loadRecommend(false);
		loadApplyList(false);

	}

	/**
	 * Derives the next page from rows held. Example: 20 rows give page 3, and 23 rows give page 3
	 * again, so the partial page is fetched anew and updateApplyList replaces its rows.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		if (applyList != null) {
			page = applyList.size() / 10 + 1;
		} else {
			page = 1;
		}
		loadApplyList(false);
	}

	/**
	 * Positions 0 and 1 are the headers, so only later rows open a case, passing its id and share
	 * URL.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (applyList != null && position > 1) {
			Intent intent = new Intent(getActivity(), ChooseSchoolDetailActivity.class);
			intent.putExtra("id", ((SchoolCase) applyList.get(position - 2)).getId());
			intent.putExtra("share_url", ((SchoolCase) applyList.get(position - 2)).getShareUrl());
			intent.putExtra("title", "offer详情");
			startActivity(intent);
		}
	}

	/**
	 * Fetches one item under the alias "day-top", using its own cache key and the "recommend" data
	 * key; the first load may show the cached copy first.
	 */
	private void loadRecommend(boolean usingCache) {
		ApiRequest request = new ApiRequest(handler);
		request.setRequestCode(260);
		request.setCacheKey("source_share_list_cache");
		request.setDataKey("recommend");
		HashMap params = new HashMap();
		params.put("limit", "1");
		params.put("alias", "day-top");
		params.put("page", "1");
		if (usingCache && UserSession.getString("source_share_list_cache") != null) {
			new CacheLoadThread(this, request).start(); // invoke for cache, if any
		}
		ApiClient.get(getActivity().getApplicationContext(), "http://api.app.example/home/api/get_recommend/", params, request);
	}

	/**
	 * Uses only the first item: its title becomes the hot-news text and its link is stored for
	 * openHotNews; an empty or missing list leaves both unchanged.
	 */
	void showRecommend(Object obj) {
		ArrayList recommends = CommonUtils.toArrayList(obj);
		if (recommends == null || recommends.size() <= 0) {
			return;
		}
		HashMap data = (HashMap) recommends.get(0);
		if (data == null) {
			return;
		}
		hotNewsView.setText(CommonUtils.getString(data, "title"));
		hotNewsLink = CommonUtils.getString(data, "link");
	}

	/**
	 * Replaces each toggle's choices with the lists from the case-list reply, putting the default
	 * label at index 0 when the first entry is not already that label. This keeps index 0 as the
	 * no-filter choice that loadApplyList skips. Missing or empty lists keep the current choices.
	 */
	final void updateFilters() {
		HashMap map_experiences = CommonUtils.getMap(applyListData, "get_indexexperiences_list");
		HashMap map_businessData = CommonUtils.getMap(map_experiences, "businessData");

		ArrayList countryFilters = CommonUtils.getArrayListOrNull(map_businessData, "locatation_list");
		ArrayList degreeFilters = CommonUtils.getArrayListOrNull(map_businessData, "program_list");
		ArrayList majorFilters = CommonUtils.getArrayListOrNull(map_businessData, "major_list");
		if (countryFilters != null && countryFilters.size() > 0) {
			if (!"全部国家".equals(countryFilters.get(0))) {
				countryFilters.add(0, "全部国家");
			}
			countryToggle.setDatas(countryFilters);
		}
		if (degreeFilters != null && degreeFilters.size() > 0) {
			if (!"申请学历".equals(degreeFilters.get(0))) {
				degreeFilters.add(0, "申请学历");
			}
			degreeToggle.setDatas(degreeFilters);
		}
		if (majorFilters != null && majorFilters.size() > 0) {
			if (!"专业类别".equals(majorFilters.get(0))) {
				majorFilters.add(0, "专业类别");
			}
			majorToggle.setDatas(majorFilters);
		}
	}
}
