/*
 * Shows a paged ranking of US high schools that the user can reorder, narrow by region, filter and
 * search. Two tab bars drive it: a title bar holding the region menu, and an expand bar holding an
 * order menu and a filter tab that opens a lazily built popup. Every change is written into the
 * shared searchParam and followed by requestPage(1), which serializes searchParam into an async
 * POST carrying mainHandler. onRankDataLoaded turns a raw result into school entities for the list
 * fragment. The fragment in turn calls back into this activity for paging, refresh and item
 * clicks.
 */
package com.ralvovan.school.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.ralvovan.R;
import com.ralvovan.adapter.RankedSchoolAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.entity.SchoolEntityFactory;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.pulllayout.ShunpulllayoutFragment;
import com.ralvovan.school.detail.AmericaHighSchoolDetailActivity;
import com.ralvovan.storage.RankDataProvider;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.DialogHelper;
import com.ralvovan.view.ExpandTabView;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.ViewLeft;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 美国高中排行
 */
public class AmericaHighSchoolRankActivity extends BaseActivity{
	private ExpandTabView expandView = null;
	/**
	 * Parallel to tabTitles: entry i is the menu view behind tab i of expandView, and indexOfTab
	 * relies on that order.
	 */
	private ArrayList tabViews =  new ArrayList();
	private ArrayList tabTitles =  new ArrayList();
	ViewLeft leftMenuView = null;
	private ViewLeft filterMenuView = null;
	private ExpandTabView titleExpandTabView = null;
	ViewLeft titleMenuView = null;
	private AmericaHighSchoolListFragment listFragment = null;
	/**
	 * Current query state shared by the filter, search, refresh and tab handlers; every request
	 * serializes it afresh, so fields set here persist across pages until overwritten.
	 */
	AmericaHighSchoolParam searchParam = new AmericaHighSchoolParam();
	/**
	 * Reused for every request and cleared each time; the posted body is built from searchParam,
	 * not from this map.
	 */
	HashMap requestParams = null;
	
	/**
	 * Created on the first showFilterPopup call; all checkbox, edit and radio fields below stay
	 * null until then, so code reading them must only run from buttons inside the popup.
	 */
	private PopupWindow filterPopup = null;
	private CheckBox onCampusCheckBox = null;	
	private CheckBox offCampusCheckBox = null;
	private CheckBox toeflCheckBox = null;
	private CheckBox ssatCheckBox = null;
	private CheckBox interviewCheckBox = null;
	private EditText lowSatEdit = null;
	private EditText highSatEdit = null;
	private EditText lowApEdit = null;
	private EditText highApEdit = null;
	private EditText lowIntlRatioEdit = null;
	private EditText highIntlRatioEdit = null;
	private EditText lowIntlFeeEdit = null;
	private EditText highIntlFeeEdit = null;
	private RadioGroup eslRadioGroup = null;
	private RadioGroup springRadioGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_rank_america_high);
		// Order matters: views must exist before listeners and tab data use them, mainHandler must
		// exist before the request is built, and listFragment must be set before requestPage calls
		// setPageIndex on it.
		initViews();
		initListeners();
		initTabData();
		initHandler();
		initFragment();
		// Loads the first page using the default region chosen in initTabData.
		requestPage(1);   
	}
	
    public void initViews() {
    	expandView = (ExpandTabView) findViewById(R.id.expand_view);
    	leftMenuView = new ViewLeft(this);
    	filterMenuView = new ViewLeft(this);	
    	
		titleMenuView = new ViewLeft(this);
		titleMenuView.setTextSize(19);
    	titleExpandTabView = (ExpandTabView) findViewById(R.id.title_expand_tab_view);		
    }

    public void initListeners() {
    	leftMenuView.setOnSelectListener(new AmericaHighSchoolOrderListener(this));
    	leftMenuView.setData(RankDataProvider.getHighSchoolOrderData());
    	titleMenuView.setOnSelectListener(new AmericaHighSchoolRegionListener(this));
    	
    	findViewById(R.id.search).setOnClickListener(this);
    	findViewById(R.id.filter_toggle_button).setOnClickListener(this);
    	findViewById(R.id.filter_toggle_button_parent).setOnClickListener(this);
    }
	
	private void initTabData() {
		tabViews.add(leftMenuView);   		
		tabViews.add(filterMenuView);   
		
		// Tab 0 starts with the first order option's title; tab 1 is the filter tab, whose popup
		// is opened by the toggle button rather than by a menu.
		tabTitles.add(getResources().getStringArray(R.array.shool_rank_america_high)[0]);
		tabTitles.add("筛选");
		expandView.setTabs(tabTitles, new int[] { getResources().getStringArray(R.array.shool_rank_america_high).length, 0 }, tabViews);
		
		ArrayList list = new ArrayList();
		list.add(titleMenuView);	
		
		ArrayList titleList = new ArrayList();
		titleList.add(getResources().getStringArray(R.array.shool_rank_america_high_title)[0]);		
		
		// The default region id is the first entry, matching the first region title shown in the
		// title bar below.
		searchParam.region = getResources().getStringArray(R.array.shool_rank_america_high_title_id)[0];
		titleMenuView.setData(RankDataProvider.getHighSchoolRegionData());			

		titleExpandTabView.setTabs(titleList, new int[] { getResources().getStringArray(R.array.shool_rank_america_high_title).length }, list);
	}
	
	/**
	 * Looks in expandView's tabs first; titleMenuView is not in tabViews but is the only tab of
	 * titleExpandTabView, so it maps to 0. Any other view gives -1, and callers then skip
	 * retitling.
	 */
	private int indexOfTab(View view) {
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == view) {
				return i;
			}
		}
		
		if (view == titleMenuView) {
			return 0;
		}
		
		return -1;
	}
	
	/**
	 * Called after a menu selection: closes the matching popup, retitles the tab if the text
	 * changed, and always reloads page 1 even when the title is unchanged.
	 */
	void updateTabText(View view, String text) {
		if (titleMenuView.equals(view)) {
			titleExpandTabView.closePopup();
			int index = indexOfTab(view);
			if (index >= 0 && !titleExpandTabView.getTitle(index).equals(text)) {
				// Only region titles are shortened: a 12-character name keeps its first 10
				// characters plus "...", while an 11-character name is shown whole.
				if (text.length() > 11) {
					titleExpandTabView.setTitle(text.substring(0, 10) + "...", index);  
				} else {
					titleExpandTabView.setTitle(text, index); 
				}
			} 
		} else {
			expandView.closePopup();
			int index = indexOfTab(view);
			if (index >= 0 && !expandView.getTitle(index).equals(text)) {	
				expandView.setTitle(text, index); 
			}			
		}
		requestPage(1);
	}

	@SuppressLint("HandlerLeak")
    private void initHandler() {
		mainHandler = new AmericaHighSchoolRankHandler(this); 
	}	
	
	/**
	 * Shows the loading state, records the page on the fragment so it can place the result, and
	 * stamps the page number into searchParam before it is serialized.
	 */
	void requestPage(int pageIndex) {
		showLoading();
		listFragment.setPageIndex(pageIndex);
		searchParam.page = String.valueOf(pageIndex);
		if (requestParams == null) {
    		requestParams = new HashMap();
    	} else {
    		requestParams.clear();
    	}
		ApiRequest req = new ApiRequest(mainHandler, requestParams);
    	// Request code 265 tags this response so the handler can tell it apart.
    	req.setRequestCode(265);
		ApiClient.postAsync(getApplicationContext(),   
			     "http://api.ralvovan.com/college/api/get_usa_highschools/",
					AmericaCollegeParam.toHashMap(searchParam), req);		
	}
	
	/**
	 * Reuses a fragment already in the container, for example after the activity is recreated, so
	 * a second list is not stacked on top; the transaction is committed only when a new one is
	 * added.
	 */
	private void initFragment() {  
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		listFragment = (AmericaHighSchoolListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (listFragment == null) {
			listFragment = new AmericaHighSchoolListFragment();
			transaction.add(R.id.container, listFragment).commit();
		}
	}  
	
	/**
	 * A result that toArrayList cannot turn into a list stays null and is still handed to the
	 * fragment, which then receives null instead of entities.
	 */
	void onRankDataLoaded(Object obj) {
    	ArrayList datas = CommonUtils.toArrayList(obj);
    	if (datas != null) {  
    		datas = SchoolEntityFactory.parseSchoolList(datas, SchoolBase.SchoolType.AMERICA_HIGH_SCHOOL); 
    	} 
		listFragment.onDataLoaded((Object) datas); 
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.search:
		    	openSearch();
		    	break;
		    case R.id.btn_confirm:
		    	// On invalid input a toast is shown and the popup stays open with the entered
		    	// values; only valid input is copied, closes the popup and reloads from page 1.
		    	if (validateFilterInputs()) {
		    		collectFilterParams();
		    		filterPopup.dismiss();
		    		requestPage(1);
		    	}
		    	break;
		    case R.id.btn_reset:
		    	resetFilter();
		    	break;
		    case R.id.help4:
		    	DialogHelper.showHelpDialog(this, R.string.school_rank_tip_title_4, R.string.school_rank_tip_4);
		    	break;
		    case R.id.filter_toggle_button_parent:
		    	// Forwards taps on the larger parent area to the toggle button, so both open the
		    	// same popup.
		    	findViewById(R.id.filter_toggle_button).performClick();
		    	break;
		    case R.id.filter_toggle_button:
		    	showFilterPopup();
		    	break;
		    case R.id.view_back:
		    	finish();
		    	break;
		    default:
		    	break;
		}
	}
	
	private void openSearch() {		
		// Request code 1 is what onActivityResult matches to read the search keyword.
		startActivityForResult(new Intent(this, SchoolSearchActivity.class), 1);	
	}
	
	/**
	 * Checks SAT (0..2400), AP count (0..30), international ratio (0..100) and fee (0..50, in
	 * units of ten thousand dollars), then that each low value is not above its high value; the
	 * first failure shows a toast and returns false. Each field is parsed with two fallbacks, 0
	 * for the lower bound and the maximum for the upper bound, so wherever parseIntOr yields its
	 * second argument the field passes both bounds. Example: low SAT 2000 and high SAT 1800 pass
	 * the range checks but fail the order check.
	 */
	private boolean validateFilterInputs() {
		if (AmericaCollegeRankActivity.parseIntOr(lowSatEdit.getText().toString(), 0) < 0  
		        || AmericaCollegeRankActivity.parseIntOr(lowSatEdit.getText().toString(), 2400) > 2400) {
			showToast("SAT分数应该在1500-2400之间");
			return false;
		}
		if (AmericaCollegeRankActivity.parseIntOr(highSatEdit.getText().toString(), 1) < 0  
		        || AmericaCollegeRankActivity.parseIntOr(highSatEdit.getText().toString(), 2400) > 2400) {
			showToast("SAT分数应该在1500-2400之间");
			return false;
		}
		if (AmericaCollegeRankActivity.parseIntOr(lowSatEdit.getText().toString(), 0) > AmericaCollegeRankActivity.parseIntOr(highSatEdit.getText().toString(), 2400)) {
			showToast("最小SAT分数不能大于最大SAT分数");
			return false;
		}

		if (AmericaCollegeRankActivity.parseIntOr(lowApEdit.getText().toString(), 0) < 0  
		        || AmericaCollegeRankActivity.parseIntOr(lowApEdit.getText().toString(), 30) > 30) {
			showToast("AP课程数量不能大于30");
			return false;
		}
		if (AmericaCollegeRankActivity.parseIntOr(highApEdit.getText().toString(), 0) < 0  
		        || AmericaCollegeRankActivity.parseIntOr(highApEdit.getText().toString(), 30) > 30) {
			showToast("AP课程数量不能大于30");
			return false;
		}
		if (AmericaCollegeRankActivity.parseIntOr(lowApEdit.getText().toString(), 0) > AmericaCollegeRankActivity.parseIntOr(highApEdit.getText().toString(), 30)) {
			showToast("最小AP课程数量不能大于最大AP课程数量");
			return false;
		}
		
		if (AmericaCollegeRankActivity.parseIntOr(lowIntlRatioEdit.getText().toString(), 0) < 0  
		        || AmericaCollegeRankActivity.parseIntOr(lowIntlRatioEdit.getText().toString(), 100) > 100) {
			showToast("国际生比例不能大于100");
			return false;
		}
		if (AmericaCollegeRankActivity.parseIntOr(highIntlRatioEdit.getText().toString(), 0) < 0  
		        || AmericaCollegeRankActivity.parseIntOr(highIntlRatioEdit.getText().toString(), 100) > 100) {
			showToast("国际生比例不能大于100");
			return false;
		}
		if (AmericaCollegeRankActivity.parseIntOr(lowIntlRatioEdit.getText().toString(), 0) > AmericaCollegeRankActivity.parseIntOr(highIntlRatioEdit.getText().toString(), 100)) {
			showToast("最小国际生比例不能大于最大国际生比例");
			return false;
		}	
		
		if (AmericaCollegeRankActivity.parseIntOr(lowIntlFeeEdit.getText().toString(), 0) < 0  
		        || AmericaCollegeRankActivity.parseIntOr(lowIntlFeeEdit.getText().toString(), 50) > 50) {
			showToast("学费不能大于50万美元");
			return false;
		}
		if (AmericaCollegeRankActivity.parseIntOr(highIntlFeeEdit.getText().toString(), 0) < 0  
		        || AmericaCollegeRankActivity.parseIntOr(highIntlFeeEdit.getText().toString(), 50) > 50) {
			showToast("学费不能大于50万美元");
			return false;
		}					
		if (AmericaCollegeRankActivity.parseIntOr(lowIntlFeeEdit.getText().toString(), 0) > AmericaCollegeRankActivity.parseIntOr(highIntlFeeEdit.getText().toString(), 50)) {
			showToast("最小学费不能大于最大学费");
			return false;
		}		
		return true;
	}
	
	/**
	 * Copies the popup's current state into searchParam; a null field leaves that criterion out of
	 * the request.
	 */
	private void collectFilterParams() {
		// Checking both accommodation boxes or neither means no accommodation filter; with exactly
		// one checked, its label text is sent as the value.
		if (onCampusCheckBox.isChecked() && offCampusCheckBox.isChecked()) {
			searchParam.accommodation_type = null;
		} else if (onCampusCheckBox.isChecked()) {
			searchParam.accommodation_type = onCampusCheckBox.getText().toString();
		} else if (offCampusCheckBox.isChecked()) {
			searchParam.accommodation_type = offCampusCheckBox.getText().toString();
		} else {
			searchParam.accommodation_type = null;
		}
		
		// 无需toefl成绩
		if (toeflCheckBox.isChecked()) {
			// A checked box sends "False", meaning schools that do not require it; unchecked
			// leaves the criterion out rather than sending "True".
			searchParam.need_toefl = "False";
		} else {
			searchParam.need_toefl = null;
		}
		
		// 无需SSAT成绩
		if (ssatCheckBox.isChecked()) {
			searchParam.need_SSAT = "False";
		} else {
			searchParam.need_SSAT = null;
		}	
		
		// 无需面试
		if (interviewCheckBox.isChecked()) {
			searchParam.need_interview = "False";
		} else {
			searchParam.need_interview = null;
		}
		
		// Empty edits fall back to the defaults that span the full validated range, so an empty
		// field behaves like no limit on that side.
		if (TextUtils.isEmpty(lowSatEdit.getText().toString().trim())) {
			searchParam.low_graduation_sat_average = "1500";
		} else {
			searchParam.low_graduation_sat_average = lowSatEdit.getText().toString().trim();
		}	
		
		if (TextUtils.isEmpty(highSatEdit.getText().toString().trim())) {
			searchParam.high_graduation_sat_average = "2400";
		} else {
			searchParam.high_graduation_sat_average = highSatEdit.getText().toString().trim();
		}	
		
		if (TextUtils.isEmpty(lowApEdit.getText().toString().trim())) {
			searchParam.low_AP_count = "0";
		} else {
			searchParam.low_AP_count = lowApEdit.getText().toString().trim();
		}	
		
		if (TextUtils.isEmpty(highApEdit.getText().toString().trim())) {
			searchParam.high_AP_count = "30";
		} else {
			searchParam.high_AP_count = highApEdit.getText().toString().trim();
		}	
		
		if (TextUtils.isEmpty(lowIntlRatioEdit.getText().toString().trim())) {
			searchParam.low_international_student_ratio = "0";
		} else {
			searchParam.low_international_student_ratio = lowIntlRatioEdit.getText().toString().trim();
		}	
		
		if (TextUtils.isEmpty(highIntlRatioEdit.getText().toString().trim())) {
			searchParam.high_international_student_ratio = "100";
		} else {
			searchParam.high_international_student_ratio = highIntlRatioEdit.getText().toString().trim();
		}	
		
		// 学费输入以万美元为单位
		if (TextUtils.isEmpty(lowIntlFeeEdit.getText().toString().trim())) {
			searchParam.low_international_fee = "0";
		} else {
			// The fee is typed in ten-thousands of dollars and four zeros are appended: "5"
			// becomes "50000". The empty-high default "500000" is the same as typing 50.
			searchParam.low_international_fee = lowIntlFeeEdit.getText().toString().trim() + "0000";
		}
		
		if (TextUtils.isEmpty(highIntlFeeEdit.getText().toString().trim())) {
			searchParam.high_international_fee = "500000";
		} else {
			searchParam.high_international_fee = highIntlFeeEdit.getText().toString().trim() + "0000";
		}		
		
		// First button sends "True", second sends "FALSE", and no selection leaves the ESL
		// criterion out; the spring-application group below works the same way.
		if (eslRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_1) {
			searchParam.need_ESL = "True";
		} else if (eslRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_2) {
			searchParam.need_ESL = "FALSE";
		} else {
			searchParam.need_ESL = null;
		}

		// 接受春季的申请
		if (springRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_3) {
			searchParam.is_spring_application_accepted = "True";
		} else if (springRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_4) {
			searchParam.is_spring_application_accepted = "FALSE";
		} else {
			searchParam.is_spring_application_accepted = null;
		}			
	}    
	
	/**
	 * Puts every control back to its default and immediately syncs searchParam through
	 * collectFilterParams, also dropping the search keyword. Nothing is reloaded here; the list
	 * refreshes only on confirm.
	 */
	private void resetFilter() {   
		onCampusCheckBox.setChecked(false);
		offCampusCheckBox.setChecked(false);
    	toeflCheckBox.setChecked(false);
    	ssatCheckBox.setChecked(false);
    	interviewCheckBox.setChecked(false);
    	lowSatEdit.setText("1500");
    	highSatEdit.setText("2400");
    	lowApEdit.setText("0");
    	highApEdit.setText("30");
    	lowIntlRatioEdit.setText("0");
    	highIntlRatioEdit.setText("100");
    	lowIntlFeeEdit.setText("0");
    	highIntlFeeEdit.setText("50");
    	eslRadioGroup.clearCheck();
    	springRadioGroup.clearCheck();     	
    	collectFilterParams();
    	searchParam.search = null;
    }	
 
	@SuppressLint("InflateParams")
	private void showFilterPopup() {
		// The popup is built and its controls bound only once, so later openings show the values
		// last entered. Its size is the screen width and the container's height at first opening.
		if (filterPopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
			View contentView = inflater.inflate(R.layout.layout_america_high_school_filter, null);
			filterPopup = new PopupWindow(contentView,   
					getResources().getDisplayMetrics().widthPixels, findViewById(R.id.container).getHeight());
			
			filterPopup.setFocusable(true);   
			filterPopup.setOutsideTouchable(true);

			// A background drawable together with focusable and outside-touchable lets taps
			// outside the popup dismiss it, which PopupWindow needs on older platform versions.
			filterPopup.setBackgroundDrawable(new ColorDrawable());
			filterPopup.setOnDismissListener(new AmericaHighSchoolFilterDismissListener(this));
	    	onCampusCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_1);	
	    	offCampusCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_2);	    	
	    	toeflCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_3);	
	    	ssatCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_4);	
	    	interviewCheckBox = (CheckBox) filterPopup.getContentView().findViewById(R.id.check_box_5);
	    	lowSatEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_1);
	    	highSatEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_2);
	    	lowApEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_3);
	    	highApEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_4);
	    	lowIntlRatioEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_5);
	    	highIntlRatioEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_6);
	    	lowIntlFeeEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_7);
	    	highIntlFeeEdit = (EditText) filterPopup.getContentView().findViewById(R.id.edit_text_8);
	    	eslRadioGroup = (RadioGroup) filterPopup.getContentView().findViewById(R.id.radio_group_1);
	    	springRadioGroup = (RadioGroup) filterPopup.getContentView().findViewById(R.id.radio_group_2);
			filterPopup.getContentView().findViewById(R.id.btn_reset).setOnClickListener(this);
			filterPopup.getContentView().findViewById(R.id.btn_confirm).setOnClickListener(this);
			filterPopup.getContentView().findViewById(R.id.help4).setOnClickListener(this);
		}   
		// Drops the popup down from the filter toggle button with no offset.
		filterPopup.showAsDropDown(findViewById(R.id.filter_toggle_button), 0, 0);    
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful search with data sets the keyword and reloads page 1; cancelled or
		// empty results leave the current list and keyword untouched.
		if (resultCode == RESULT_OK) {   
			switch (requestCode) {
			    case 1:
			        if (data != null) {
			        	this.searchParam.search = data.getExtras().getString("search_key");
			        	requestPage(1);
			        }
			        break;
			    default:
			    	break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the popup's window from outliving the activity;
		// nulling it makes a recreated instance build a new one.
		if (filterPopup != null) {   
			filterPopup.dismiss();   
			filterPopup = null;
		}
		super.onDestroy();
	}

	/**
	 * Static so the framework can recreate it; each override casts getActivity() to this activity,
	 * so it works only when hosted here.
	 */
	public static class AmericaHighSchoolListFragment extends ShunpulllayoutFragment { 
		@Override
		protected void onItemClicked(View view, int position) {
			// Opens the detail screen for the SchoolBase at the clicked adapter position.
			AmericaHighSchoolDetailActivity.start((AmericaHighSchoolRankActivity) getActivity(), 
					(SchoolBase) getAdapter().getItems().get(position));
		}
		
		/**
		 * Paging requests go through the activity, so every page uses the same searchParam as page
		 * 1.
		 */
		@Override
		protected void loadPage(int page) {
			((AmericaHighSchoolRankActivity) getActivity()).requestPage(page);
		}
		
		/**
		 * Pull-to-refresh drops the search keyword before the base refresh runs, while filters,
		 * order and region stay as they are.
		 */
		@Override
		public void onRefresh(PullToRefreshLayout view) {
			((AmericaHighSchoolRankActivity) getActivity()).searchParam.search = null;   
			super.onRefresh(view);  
		}

		@Override
		protected PullLayoutAdapter createAdapter(ArrayList data) {
			return new RankedSchoolAdapter(data);
		}
	}
}
