/*
 * Lets the user search for and pick an advisor from a paged list, then hands the choice back to
 * the caller. onCreate wires views and listeners, then loadTeachers posts a search (optional
 * query, page size 10, page number) through an ApiRequest that shares the cache map; parseTeachers
 * reads the advisor list from that map and showTeachers either replaces the list (page 1) or
 * extends it. Pull-to-refresh resets to page 1, while load-more derives the next page from the
 * item count. Tapping a row returns its name and id as the activity result.
 */
package com.ralvovan.counselor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.UserRequestActivity;
import com.ralvovan.adapter.TeacherAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.entity.UserInfoParser;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.LogUtils;
import com.ralvovan.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseTeacherActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{

	
	ListView listView = null;
	private TeacherAdapter adapter;
	private ArrayList teachers = new ArrayList();
	private String selectedUserName = null;
	private String selectedUid = null;
	private EditText searchInput = null;
	/**
	 * Created on the first load and reused for every request after it; parseTeachers reads the
	 * response from it under the "search_advisor" key.
	 */
	private HashMap cache = null;
	PullToRefreshLayout refreshLayout = null;
	View emptyView = null;
	/**
	 * 1-based page number sent with each request; showTeachers also uses it to choose between
	 * replacing and extending the list.
	 */
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_teacher);
		findViews();
		bindListeners();
		initHandler();

		loadTeachers();
	}
	
	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		searchInput.setOnEditorActionListener(new ChooseTeacherEditorListener(this));
	}
	private void findViews() {
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.content_view);
		searchInput = (EditText) findViewById(R.id.input_search_teacher);
		emptyView = findViewById(R.id.no_data);
		
		setFocusedEditText(searchInput);
		if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("title")){
			TextView title = (TextView) findViewById(R.id.text_view_title);
			// The "title" extra is read as an int, so the caller must pass a string resource id.
			title.setText(getIntent().getExtras().getInt("title"));
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		mainHandler = new ChooseTeacherHandler(this);
	}
	
	final void loadTeachers(){
		showLoading();
		if(cache==null) cache = new HashMap();
		ApiRequest r = new ApiRequest(mainHandler, cache);
		r.setRequestCode(214);
		HashMap params = new HashMap();
		// The query is sent only when the trimmed input is non-empty; otherwise the search is
		// unfiltered.
		if (searchInput.getText().toString().trim().length() > 0) {
			params.put("q", searchInput.getText().toString().trim());
		}
		params.put("limit", "10");
		params.put("page",String.valueOf(page));
		ApiClient.postAsync(getApplicationContext(), "https://api.studyabroad.example/search/api/search_advisor/", params, r);
	}
	
 
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedUserName = ((UserInfo)adapter.getItems().get(position)).getDisplayName();
		selectedUid = ((UserInfo)adapter.getItems().get(position)).getUserId();
		returnSelectedTeacher();
	}
	
	private void returnSelectedTeacher(){
		Intent intent = new Intent(this, UserRequestActivity.class);
		intent.putExtra("user_name", selectedUserName);
		intent.putExtra("uid", selectedUid);
		// The caller receives the choice through the "user_name" and "uid" extras.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.view_back:
			finish();
			break;
		}
		
	}

	final void parseTeachers(){
		teachers = UserInfoParser.parseUserList(CommonUtils.getArrayList(cache, "search_advisor"));
		showTeachers(teachers);
	}

	public void showTeachers( Object value) {
		if (value instanceof ArrayList) {
			ArrayList data = null;
			try {
				data = (ArrayList) value;
			} catch (Exception e) {
				LogUtils.log(className, e);
			}
			if (page == 1) {
				// On an empty first page the list is hidden and the no-data view shown, leaving
				// any old adapter in place.
				if (data == null || data.size() == 0) {

					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// A new adapter is built on page 1, so a refresh or new search discards
					// earlier results.
					adapter = new TeacherAdapter(data);
					listView.setAdapter(adapter);
				}

			} else {
				// Number of items past the last full page of 10, e.g. 23 items gives 3, which are
				// the first entries of the page just refetched (page 3 covers items 21 to 30).
				int count = adapter.getCount()%10;
				
				// A response no longer than the items already shown from that page holds nothing
				// new, so only a toast appears.
				if (data == null || data.size() <= count) {
					((BaseActivity) ChooseTeacherActivity.this)
							.showToast(R.string.no_more);
				} else {
					// drop the incomplete last page before appending the reloaded one
					for (int i = count; i > 0; i--) {
						int size = adapter.getCount();
						adapter.getItems().remove(size - 1);
					}
					adapter.getItems().addAll(data);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		page = 1;
		loadTeachers();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		if (adapter != null && adapter.getItems() != null
				&& adapter.getItems().size() > 0) {
			int count = adapter.getItems().size();
			// E.g. 23 items gives page 3, so the partly shown page is fetched again and
			// showTeachers swaps its 3 items for the full response; 20 items gives page 3 with
			// nothing to drop.
			page = count / 10 + 1;

		} else {
			page = 1;
		}
		loadTeachers();
		
	}

}
