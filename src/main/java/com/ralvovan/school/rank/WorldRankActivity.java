/*
 * Shows a world university ranking list filtered by ranking name, order and country, which a
 * keyword from the search screen can narrow further. Selections in the three ViewLeft popups reach
 * updateTabSelection through their listeners, which retitle the tab and reload page one. Every
 * load goes through requestPage, which fills the shared requestParam and posts a signed request
 * carrying responseData and mainHandler. handleResponse fills the list, and the two country
 * helpers rebuild the country popup from the categories kept in responseData. The nested fragment
 * drives paging and refresh by calling back into requestPage.
 */
package com.ralvovan.school.rank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.adapter.WorldSchoolAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.entity.SchoolEntityFactory;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.pulllayout.ShunpulllayoutFragment;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ExpandTabView;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ViewLeft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WorldRankActivity extends BaseActivity {
	private ExpandTabView expandView;
	/**
	 * These are parallel lists for the lower tab bar: the popup at position i belongs to the title
	 * at position i. indexOfView relies on this order, with the order view at 0 and the country
	 * view at 1.
	 */
	private ArrayList popViews = new ArrayList();
	private ArrayList tabTitles = new ArrayList();

	ViewLeft orderView;
	ViewLeft countryView;

	private ExpandTabView titleExpandView;
	ViewLeft nameView;

	private WorldRankListFragment listFragment;
	HashMap responseData;
	/**
	 * Holds the current filters and page. Listeners and the search result write into it and
	 * requestPage sends it, so it must exist for the whole life of the activity.
	 */
	WorldRankParam requestParam;

	public WorldRankActivity() {
		expandView = null;
		orderView = null;
		countryView = null;
		titleExpandView = null;
		nameView = null;
		listFragment = null;
		responseData = null;
		requestParam = new WorldRankParam();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_school_rank_world);
		// Order matters here. Views are created before listeners and tabs use them, and the
		// handler and list fragment must exist before requestPage(1), which passes mainHandler to
		// the request and sets the fragment's page index.
		bindViews();
		setupListeners();
		setupTabs();
		createHandler();
		addFragment();
		requestPage(1);
	}

	private void bindViews() {
		expandView = (ExpandTabView) findViewById(R.id.expand_view);
		orderView = new ViewLeft(this);
		countryView = new ViewLeft(this);
		nameView = new ViewLeft(this);
		nameView.setTextSize(19);
		titleExpandView = (ExpandTabView) findViewById(R.id.title_expand_tab_view);
	}

	private void setupListeners() {
		orderView.setOnSelectListener(new WorldRankOrderListener(this));
		orderView.setData(RankDataProvider.getWorldOrders());
		nameView.setOnSelectListener(new WorldRankNameListener(this));
		countryView.setOnSelectListener(new WorldRankCountryListener(this));
		countryView.setData(RankDataProvider.getWorldCountries());
		findViewById(R.id.search).setOnClickListener(this);
	}

	private void setupTabs() {
		popViews.add(orderView);
		popViews.add(countryView);
		tabTitles.add(getResources().getStringArray(R.array.shool_rank_america_college)[0]);
		tabTitles.add(getResources().getStringArray(R.array.shool_world_country)[0]);
		// The tab item counts come from the lengths of string-array resources, one entry per popup
		// in popViews order.
		expandView.setTabs(tabTitles, (new int[] {
				getResources().getStringArray(R.array.shool_world).length,
				getResources().getStringArray(R.array.shool_world_country).length }), popViews);

		ArrayList views = new ArrayList();
		views.add(nameView);
		ArrayList titles = new ArrayList();
		titles.add(getResources().getStringArray(R.array.shool_world_title)[0]);
		nameView.setData(RankDataProvider.getWorldRankNames());
		titleExpandView.setTabs(titles, (new int[] {
				getResources().getStringArray(R.array.shool_world_title).length }), views);
	}

	/**
	 * Finds a popup's tab position: its index in popViews, else 0 for nameView, which is the
	 * single tab of the title bar, else -1. For example, countryView gives 1 and nameView gives 0.
	 */
	private int indexOfView(View view) {
		int index;
		for (index = 0; index < popViews.size(); index++) {
			if (popViews.get(index) == view) {
				return index;
			}
		}
		if (view == nameView) {
			index = 0;
		} else {
			index = -1;
		}
		return index;
	}

	void updateTabSelection(View view, String text) {
		// nameView lives in the title bar, so its selection closes and retitles titleExpandView;
		// the order and country popups belong to expandView.
		if (nameView.equals(view)) {
			titleExpandView.closePopup();
			int index = indexOfView(view);
			if (index >= 0 && !titleExpandView.getTitle(index).equals(text)) {
				// Long ranking names are shortened for the title: a 15-character name becomes its
				// first 10 characters plus "..." (13 characters), while an 11-character name is
				// shown whole.
				if (text.length() > 11) {
					titleExpandView.setTitle(new StringBuilder(String.valueOf(text.substring(0, 10))).append("...").toString(),
							index);
				} else {
					titleExpandView.setTitle(text, index);
				}
			}
		} else {
			expandView.closePopup();
			int index = indexOfView(view);
			if (index >= 0 && !expandView.getTitle(index).equals(text)) {
				expandView.setTitle(text, index);
			}
		}
		// Every selection, even one that leaves the title unchanged, restarts the list at page 1.
		requestPage(1);
	}

	@SuppressLint("HandlerLeak")
	private void createHandler() {
		mainHandler = new WorldRankHandler(this);
	}

	/**
	 * Shows the loading state and records the page in both the fragment and requestParam. It then
	 * posts a signed request tagged with request code 265, giving it responseData and mainHandler.
	 */
	private void requestPage(int index) {
		showLoading();
		listFragment.setPageIndex(index);
		requestParam.page = String.valueOf(index);
		// The same map is reused and cleared, so keys from the previous reply, which the country
		// helpers read, do not carry over into the next one.
		if (responseData == null) {
			responseData = new HashMap();
		} else {
			responseData.clear();
		}
		// The label compared here means no country filter, so it is replaced by null before the
		// parameters are turned into a map.
		if ("全部国家".equals(requestParam.country)) {
			requestParam.country = null;
		}
		ApiRequest apiRequest = new ApiRequest(mainHandler, responseData);
		apiRequest.setRequestCode(265);
		ApiClient.postSignedAsync(getApplicationContext(), "http://api.studyabroad.example/college/api/get_world_orders/",
				AmericaCollegeParam.toHashMap(requestParam), apiRequest);
	}

	private void addFragment() {
		// Reuses a fragment already attached to the container, as after the activity is recreated;
		// the transaction is committed only when a new fragment has to be added.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		listFragment = (WorldRankListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (listFragment == null) {
			listFragment = new WorldRankListFragment();
			transaction.add(R.id.container, listFragment).commit();
		}
	}

	// use by WorldRankHandler
	void handleResponse(Object data) {
		// A reply that does not convert to a list yields null schools, which are still handed to
		// the fragment.
		ArrayList list = CommonUtils.toArrayList(data);
		ArrayList schools = list != null
				? SchoolEntityFactory.parseSimpleSchoolList(list, SchoolBase.SchoolType.DEFAULT) : null;
		listFragment.onDataLoaded(schools);
		if (listFragment.getAdapter() != null) {
			((WorldSchoolAdapter) listFragment.getAdapter()).setRankKey(requestParam.name);
			listFragment.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the country popup from the category whose en_name occurs inside the selected
	 * ranking name; for example, the name "XY World Rank" matches en_name "XY". It uses the first
	 * category when none matches or the name is null. When selectItem returns 0 and the tab title
	 * differs, the first country becomes both the tab title and requestParam.country.
	 */
	final void selectCountryFromCategories() {
		HashMap map = CommonUtils.getMap(responseData, "get_world_orders");

		ArrayList categories = CommonUtils.getArrayList(map, "categories");
		if (categories != null && categories.size() > 0) {
			Iterator iterator = categories.iterator();
			HashMap category;
			while (iterator.hasNext()) {
				category = (HashMap) iterator.next();
				if (requestParam.name != null && requestParam.name.contains(CommonUtils.getString(category, "en_name"))) {
					ArrayList contents = CommonUtils.getArrayListUnchecked(category, "contents");
					countryView.setDataStrings(contents);
					if (countryView.selectItem(requestParam.country) == 0) {
						int index = indexOfView(countryView);
						if (index >= 0 && !expandView.getTitle(index).equals(contents.get(0))) {
							expandView.setTitle((String) contents.get(0), index);
							requestParam.country = (String) contents.get(0);
							return;
						}
					}
					return;
				}
			}

			// if not find - use default
			category = (HashMap) categories.get(0);
			ArrayList contents = CommonUtils.getArrayListUnchecked(category, "contents");
			countryView.setDataStrings(contents);
			int index = countryView.selectItem(requestParam.country);
			if (index == 0) {
				index = indexOfView(countryView);
				if (index >= 0 && !expandView.getTitle(index).equals(contents.get(0))) {
					expandView.setTitle((String) contents.get(0), index);
					requestParam.country = (String) contents.get(0);
				}
			}
		}
	}

	/**
	 * Uses the same category lookup as selectCountryFromCategories, but only refills the country
	 * list and reselects requestParam.country. It leaves the tab title and the country filter
	 * untouched.
	 */
	final void updateCountryData() {
		HashMap map = CommonUtils.getMap(responseData, "get_world_orders");

		ArrayList categories = CommonUtils.getArrayList(map, "categories");
		if (categories != null && categories.size() > 0) {
			Iterator iterator = categories.iterator();
			HashMap category;
			while (iterator.hasNext()) {
				category = (HashMap) iterator.next();
				if (requestParam.name != null && requestParam.name.contains(CommonUtils.getString(category, "en_name"))) {
					ArrayList contents = CommonUtils.getArrayListUnchecked(category, "contents");
					countryView.setDataStrings(contents);
					countryView.selectItem(requestParam.country);
					return;
				}
			}

			// not found - use default
			category = (HashMap) categories.get(0);
			ArrayList contents = CommonUtils.getArrayListUnchecked(category, "contents");
			countryView.setDataStrings(contents);
			countryView.selectItem(requestParam.country);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.view_back:
			finish();
			break;

		case R.id.search:
			openSearch();
			break;
		}
	}

	private void openSearch() {
		Intent intent = new Intent(this, SchoolSearchActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches openSearch. A returned search_key becomes the keyword filter and
		// the list restarts at page 1, while super is called in every case.
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (data != null) {
				requestParam.search = data.getExtras().getString("search_key");
				requestPage(1);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public static class WorldRankListFragment extends ShunpulllayoutFragment {

		/**
		 * Paging from the pull layout goes through the activity, so each page is requested with
		 * the same requestParam.
		 */
		@Override
		protected void loadPage(int index) {
			((WorldRankActivity) getActivity()).requestPage(index);
		}

		@Override
		protected PullLayoutAdapter createAdapter(ArrayList datas) {
			return new WorldSchoolAdapter(datas);
		}

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			((WorldRankActivity) getActivity()).requestParam.search = null;
			super.onRefresh(pullToRefreshLayout);
		}

		@Override
		protected void onItemClicked(View view, int index) {
		}
	}
}
