/*
 * Shows a paged list of admission success cases in the shared pull-to-refresh screen. The list can
 * be filtered by advisor and keyword, and the caller sets its title. start packs those three
 * values into the intent, and onCreate reads them back before the base setup runs. buildParams
 * turns the non-empty filters into request parameters, and getListData pulls the rows out of the
 * nested response. Tapping a row opens that case's detail.
 */
package com.ralvovan.counselor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.adapter.StudentCaseAdapter;
import com.ralvovan.entity.SuccessCase;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.successcase.CaseDetailActivity;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CounselorMoreSuccessCaseActivity extends PullRefreshTempleteActivity {
	private String advisorId;
	private String keyword;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_counselor_more_success_case;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both filters are read before super.onCreate so they are set if the base class builds
		// parameters during its setup.
		advisorId = getIntent().getExtras().getString("id");
		keyword = getIntent().getExtras().getString("keyword");
		super.onCreate(savedInstanceState);
		// A non-empty title extra replaces the layout's title text; a null or empty one leaves the
		// title view as the layout set it.
		if (!TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
			TextView title = (TextView)findViewById(R.id.text_view_title);
			title.setText(getIntent().getExtras().getString("title"));
		}
	}
	
	/**
	 * 点击某项,进入详情页
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		SuccessCase sc = (SuccessCase) ((StudentCaseAdapter) listView
				.getAdapter()).getItem(position);
		CaseDetailActivity.launch(this, sc.getStudentId(), sc.getName(), sc.getChineseName() + sc.getMajor(), false);
	}

	/**
	 * Any of the three values may be null or empty: the filters are then left out of the request
	 * and the title is left unchanged.
	 */
	public static void start(Activity activity, String advisorId, String keyword, String title) {
		Intent intent = new Intent(activity, CounselorMoreSuccessCaseActivity.class);
		intent.putExtra("id", advisorId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	@Override
	protected int getTitleRes() {
		// Returning 0 names no title resource; the visible title comes from the intent extra
		// instead.
		return 0;
	}

	@Override
	protected HashMap buildParams() {
		HashMap params = super.buildParams();
		// Each request asks for at most 10 entries.
		params.put("limit", "10");
		// Null or empty filters are left out instead of being sent as blank values; with only a
		// keyword, no advisor parameter is sent.
		if (!TextUtils.isEmpty(this.advisorId)) {
			params.put("advisor", this.advisorId);
		}
		if (!TextUtils.isEmpty(this.keyword)) {
			params.put("keywords", this.keyword);
		}
		return params;
	}
	
	@Override
	protected String getApiPath() {
		return "case/api/get_admission_list/";
	}

	@Override
	protected String getDataKey() {
		return "result";
	}

	@Override
	protected com.ralvovan.pulllayout.PullLayoutAdapter createAdapter(ArrayList list) {
		return new StudentCaseAdapter(list);
	}

	@Override
	protected ArrayList getListData() {
		// The rows sit two levels deep: first under get_admission_list in the params map, then
		// under the result key from getDataKey.
		HashMap data = CommonUtils.getMap(params, "get_admission_list");
		ArrayList list = CommonUtils.getArrayList(data, getDataKey());
		return list;
	}
	
	@Override
	protected ArrayList parseList(ArrayList list) {
		return SuccessCase.parseCases(list);
	}

}
