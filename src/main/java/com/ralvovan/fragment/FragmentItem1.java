/*
 * Drives a home screen: a pull-to-refresh question list with a banner and a header of four
 * shortcut items and a rotating news line on top. When the view is created, it sends two extra
 * requests besides the base list load. One loads the ups popup data into the shared upsData map,
 * tagged 274. The other loads recommended news, tagged 260. Both results come back through
 * onMessage, which routes them by request code to showUpsDialog and showNewsList. A broadcast
 * receiver is registered when the view is created and unregistered in onDestroyView, so the two
 * must stay paired.
 */
package com.ralvovan.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.FreeApplyActivity;
import com.ralvovan.R;
import com.ralvovan.adapter.QuestionAnswerAdapter;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.counselor.SearchCounselorActivity;
import com.ralvovan.entity.NewsInfo;
import com.ralvovan.entity.QuestionAnswer;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.list.PullRefreshTempleteFragment;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.search.HomeSearchInputActivity;
import com.ralvovan.search.SearchSchoolActivity;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.BannerManager;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.ui.MessageCountManager;
import com.ralvovan.userinfo.NewsComunityDetailsActivity;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.NewsSwitcher;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentItem1 extends PullRefreshTempleteFragment {

	private View selectView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The base call must run first; the requests below rely on the base view setup having
		// finished.
		super.onViewCreated(view, savedInstanceState);
		requestUps();
		loadRecommend(true);

		registerReceivers();
	}

	@Override
	protected void findViews() {
		super.findViews();
		selectView = rootView.findViewById(R.id.iv_select);
		publishView = rootView.findViewById(R.id.iv_publish);
		// Headers are added here, right after the views are found, so they are in place before the
		// list gets data.
		addHeaders();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		selectView.setOnClickListener(this);
		publishView.setOnClickListener(this);
		rootView.findViewById(R.id.text_view_title).setOnClickListener(this);
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter(
				"com.ralvovan.NEW_MSG_QUESTION");
		filter.addAction("com.ralvovan.NEW_MSG_CLEAN");
		// Registered on the host activity, so the unregister in onDestroyView must run on the same
		// activity, or the receiver leaks.
		getActivity().registerReceiver(newMsgReceiver, filter);
	}
	
	private BroadcastReceiver newMsgReceiver = new FragmentItem1NewMsgReceiver(this);

	private void addHeaders() {
		// The banner is built against the first activity in the app's activity list, not the host
		// activity of this fragment.
		BannerManager bannerManager = BannerManager.getInstance((BaseActivity) App.getInstance().getActivities().get(0));
		View banner = bannerManager.getBannerView();
		listView.addHeaderView(banner);

		View headerView = View.inflate(getActivity(),
				R.layout.layout_header_firstpage_4items, null);
		newsSwitcher = (NewsSwitcher) headerView
				.findViewById(R.id.switcher_news);
		listView.addHeaderView(headerView);
		headerView.findViewById(R.id.view_item_1).setOnClickListener(this);
		headerView.findViewById(R.id.view_item_2).setOnClickListener(this);
		headerView.findViewById(R.id.view_item_3).setOnClickListener(this);
		headerView.findViewById(R.id.view_item_4).setOnClickListener(this);

		// Both headers are added before setAdapter, as older ListView versions require. The
		// adapter starts with null data until the list loads.
		listView.setAdapter(new QuestionAnswerAdapter(null));

	}

	@Override
	protected HashMap buildParams() {
		HashMap params = super.buildParams();
		// Interest country and project are sent only when non-empty, so an unset tag adds no key;
		// sort_type is always "new".
		if (!TextUtils.isEmpty(InterestTagDialog
				.loadCountryString())) {
			params.put("interest_country",
					InterestTagDialog.loadCountryString());
		}
		if (!TextUtils.isEmpty(InterestTagDialog
				.loadProjectString())) {
			params.put("project",
					InterestTagDialog.loadProjectString());
		}
		params.put("sort_type", "new");
		return params;
	}

	private HashMap upsData = null;

	private void requestUps() {

		// Created once and reused, so later calls fill the same map that showUpsDialog reads.
		if (null == upsData) {
			upsData = new HashMap();
		}
		// Passing upsData makes the response land in that map; code 274 routes it to
		// showUpsDialog.
		ApiRequest request = new ApiRequest(handler, upsData);
		request.setRequestCode(274);

		HashMap params = new HashMap();
		params.put("1", "1");
		ApiClient
				.postSignedAsync(
						getActivity()
								.getApplicationContext(),
						"http://api.campusapp.example/home/api/get_ups/",
						params, request);

	}

	View publishView = null;
	private NewsSwitcher newsSwitcher = null;

	protected void loadRecommend(boolean expireUseHistoryCache) {

		showLoading();
		ApiRequest request = new ApiRequest(handler);
		request.setCacheKey("first_page_news_cache");
		request.setDataKey("recommend");
		request.setRequestCode(260);

		HashMap params = new HashMap();
		params.put("identity", InterestTagDialog.loadTagType());
		// Only the first country tag is sent, and only if the list is non-null and non-empty; e.g.
		// tags [A, B] send country=A.
		if (null != InterestTagDialog.loadCountryTags()
				&& !InterestTagDialog.loadCountryTags().isEmpty()) {
			params.put("country", InterestTagDialog.loadCountryTags().get(0));
		}
		params.put("limit", "8");
		params.put("alias", "information_list");

		// Show the cached news first while the request is running
		if (expireUseHistoryCache && !TextUtils.isEmpty(getSortKey())
				&& !TextUtils.isEmpty(UserSession.getString("first_page_news_cache"))) {
			request.deliverCache(UserSession.getString("first_page_news_cache"));

		}

		// 获取新闻列表
		ApiClient.postAsyncDefault(
				"http://api.campusapp.example/home/api/get_recommend/",
				params, request);

	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		super.onRefresh(view);
		// Reloads the news line along with the base list, skipping the cache.
		loadRecommend(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.apply_view:
			com.b.a.b.a(getActivity(),
					"click_whichschool");
			showSchoolLocating((String) null);
			break;
		case R.id.text_view_title:
			openSearch();
			break;
		case R.id.iv_select:
			openSchoolChange();
			break;

		case R.id.view_item_1:
			com.b.a.b.a(getActivity(),
					"click_home_school");
			startActivity(new Intent(getActivity(),
					SearchSchoolActivity.class));
			break;

		case R.id.view_item_2:
			openConsultant();
			break;
		case R.id.view_item_3:
			com.b.a.b.a(getActivity(),
					"click_test_school");
			BrowserShareActivity.start("录取评估",
					"http://tf.campusapp.example/yys/xsdw/inapp.html",
					false);
			break;

		case R.id.view_item_4:
			startActivity(new Intent(getActivity(), FreeApplyActivity.class));
			break;

		case R.id.iv_publish:
		// The publish icon and the new-message view lead to the same screen.
		case R.id.tv_new_msg:
			openNewsCommunity();
			break;

		default:
			break;
		}
	}

	private void openNewsCommunity() {
		// Hides the publish icon and marks "community" read before leaving, so the badge is
		// cleared on return.
		publishView.setVisibility(View.GONE);

		MessageCountManager.getInstance().markRead("community");
		startActivity(new Intent(getActivity(),
				NewsComunityDetailsActivity.class));

	}

	private void openConsultant() {
		com.b.a.b.a(getActivity(),
				"click_home_consultant");
		startActivity(new Intent(getActivity(),
				SearchCounselorActivity.class));
	}

	private void openSearch() {
		com.b.a.b.a(getActivity(), "click_home_search");
		startActivity(new Intent(getActivity(),
				HomeSearchInputActivity.class));

	}

	private void openSchoolChange() {
		com.b.a.b.a(getActivity(), "click_changeintent");
		InterestTagDialog dlg = new InterestTagDialog(
				(BaseActivity) getActivity());
		// The listener is attached after show(); it is a FragmentItem1InterestTagListener holding
		// this fragment.
		dlg.show();
		dlg.setListener(new FragmentItem1InterestTagListener(this));
	}

	private void showSchoolLocating(String place) {

		BrowserShareActivity.start("选校定位",
				"http://tf.campusapp.example/yys/xsdw/inapp.html",
				false);

	}

	@Override
	public void initListeners() {
		// Starts a refresh at once, which also runs loadRecommend(false) through onRefresh.
		onRefresh(refreshLayout);
	}

	protected void showUpsDialog() {
		HashMap map = CommonUtils.getMap(upsData, "get_ups");
		// The popup appears only when enabled is exactly "1". Comparing from the literal also
		// handles a missing value without failure.
		if ("1".equals(CommonUtils.getString(map, "enabled"))) {

			// The school image is looked up in the host activity, not this fragment, and is hidden
			// only if that activity has it.
			if (getActivity().findViewById(R.id.school_image_view) != null) {

				getActivity().findViewById(R.id.school_image_view).setVisibility(
						View.GONE);
			}

			Dialog alert = CommonUtils.createAlertDialog(getActivity());
			alert.show();

			View dialogView = View.inflate(getActivity(),
					R.layout.dialog_home_page_activity, null);

			ImageView imageView = (ImageView) dialogView
					.findViewById(R.id.image_view);

			final String banner = CommonUtils.getString(map, "banner");
			final String title = CommonUtils.getString(map, "title");
			final String link = CommonUtils.getString(map, "link");
			ImageLoaderHelper.getInstance().display(banner, imageView, null, null);

			dialogView.findViewById(R.id.btn_cancel).setOnClickListener(
					new FragmentItem1DismissListener(
							this, alert));

			dialogView.findViewById(R.id.btn_ok).setOnClickListener(
					new FragmentItem1ShareListener(
							this, alert, title, link));

			// The custom layout is set on the dialog window only after show() has been called
			// above.
			alert.getWindow().setContentView(dialogView);

		}
	}

	private void showNewsList(Object arrayList) {
		ArrayList array = CommonUtils.toArrayList(arrayList);
		ArrayList parseNewsList = NewsInfo.parseNewsList(array);
		// An empty or unparsable list leaves the switcher in its current state.
		if (parseNewsList != null && !parseNewsList.isEmpty()) {
			newsSwitcher.setVisibility(View.VISIBLE);
			newsSwitcher.setTextList(parseNewsList);
			newsSwitcher
					.setOnItemClickListener(new FragmentItem1NewsListener(
							this));
		}

	}

	@Override
	public void onDestroyView() {
		// Unregistering comes before super, matching the registration done in onViewCreated.
		getActivity().unregisterReceiver(newMsgReceiver);
		super.onDestroyView();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_radio_btn_1;
	}

	@Override
	protected String getApiPath() {
		return "question/api/question_list_to/";
	}

	@Override
	protected String getDataKey() {
		return "question_list";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList data) {
		return new QuestionAnswerAdapter(data);
	}

	@Override
	protected ArrayList parseList(ArrayList data) {
		return QuestionAnswer.parseQuestionAnswers(data);
	}

	@Override
	public void onMessage(Message message) {
		// super runs first, then the two request codes set in this class are handled.
		super.onMessage(message);
		if (274 == message.what) {
			showUpsDialog();
			// Loading is hidden when the ups response arrives.
			hideLoading();
		} else if (260 == message.what) {
			showNewsList(message.obj);
		}
	}

	@Override
	protected boolean showDivider() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
