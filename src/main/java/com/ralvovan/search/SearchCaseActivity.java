/*
 * Shows a pull-to-refresh list of admission cases, filtered by stored country and project tags, a
 * keyword and a chosen set of majors. The superclass drives loading through the overridden hooks:
 * API path, request params, data key, parsing and adapter creation. Each time list data is read,
 * the major names in the same response's "major_list" are copied into majorList, which backs a
 * popup grid of checkable majors. Confirming the popup turns the checked names into majorType,
 * which buildParams sends as "major_type", and then starts a refresh.
 */
package com.ralvovan.search;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ralvovan.R;
import com.ralvovan.entity.SuccessCase;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.successcase.CaseDetailActivity;
import com.ralvovan.adapter.StudentCaseAdapter;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.ui.InterestTagDialog;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCaseActivity extends PullRefreshTempleteActivity {
	EditText searchInput = null;
	private PopupWindow majorPopup = null;
	private GridView majorGrid = null;
	/**
	 * Major names shown in the popup grid. While non-null it is refilled in place rather than
	 * replaced, so the grid adapter given this list keeps the same object.
	 */
	private ArrayList majorList = new ArrayList();
	/**
	 * Null means no major filter. Otherwise it holds a bracketed list of quoted names built by
	 * confirmMajorSelection.
	 */
	private String majorType = null;
	String keywords = null;

	@Override
	protected void findViews() {
		super.findViews();
		titleView.setVisibility(View.INVISIBLE);
		searchInput = (EditText) findViewById(R.id.edit_text);
		setFocusedEditText(searchInput);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		searchInput
				.setOnEditorActionListener(new CaseEditorActionListener(this));
		findViewById(R.id.iv_select).setOnClickListener(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_search_case;
	}

	@Override
	protected HashMap buildParams() {
		HashMap map = super.buildParams();
		// Each filter is added only when it is non-empty, so an unset tag or field leaves that key
		// out of the request entirely.
		if (!TextUtils.isEmpty(InterestTagDialog.loadCountryString())) {
			map.put("country", InterestTagDialog.loadCountryString());
		}
		if (!TextUtils.isEmpty(InterestTagDialog.loadProjectString())) {
			map.put("project", InterestTagDialog.loadProjectString());
		}
		if (!TextUtils.isEmpty(keywords)) {
			map.put("keywords", keywords);
		}
		if (!TextUtils.isEmpty(majorType)) {
			map.put("major_type", majorType);
		}
		return map;
	}

	@Override
	protected int getTitleRes() {
		return R.string.app_name;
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
	protected PullLayoutAdapter createAdapter(ArrayList data) {
		StudentCaseAdapter adapter = new StudentCaseAdapter(data);
		adapter.setShowDivider(false);
		return adapter;
	}

	@Override
	protected ArrayList parseList(ArrayList data) {
		return SuccessCase.parseCases(data);
	}

	@Override
	protected ArrayList getListData() {
		// Major options are refreshed from the same response before the rows are taken, so the
		// popup follows the latest load.
		loadMajorOptions();
		HashMap map = CommonUtils.getMap(params, "get_admission_list");
		return CommonUtils.getArrayList(map, getDataKey());
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The detail subtitle joins the Chinese name and the major with no separator.
		SuccessCase item = (SuccessCase) adapter.getItem(position);
		CaseDetailActivity.launch(this, item.getStudentId(), item.getName(),
				item.getChineseName() + item.getMajor(), false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_select:
			initTitle();
			break;
		case R.id.btn_confirm:
			confirmMajorSelection();
			break;
		case R.id.btn_reset:
			resetMajorSelection();
			break;
		}
	}

	/**
	 * Builds the popup on the first tap and reuses it afterwards. The adapter is notified on every
	 * opening because a load may have refilled majorList since the last one.
	 */
	private void initTitle() {
		if (majorPopup == null) {
			View view = View.inflate(this, R.layout.layout_major_grid, null);
			majorGrid = (GridView) view.findViewById(R.id.grid_view);

			// 全屏窗口
			majorPopup = new PopupWindow(view,
					getResources().getDisplayMetrics().widthPixels,
					ViewGroup.LayoutParams.MATCH_PARENT);
			majorPopup.setFocusable(true);
			majorPopup.setOutsideTouchable(true);
			majorPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

			majorPopup.getContentView().findViewById(R.id.btn_reset)
					.setOnClickListener(this);
			majorPopup.getContentView().findViewById(R.id.btn_confirm)
					.setOnClickListener(this);

			majorGrid.setAdapter(new MajorGridAdapter(this, majorList));
		}
		((BaseAdapter) majorGrid.getAdapter()).notifyDataSetChanged();
		majorPopup.showAsDropDown(findViewById(R.id.title), 0, 0);
	}

	/**
	 * Clears the checks and the filter but neither refreshes nor dismisses. The list changes only
	 * after confirm.
	 */
	private void resetMajorSelection() {
		if (majorGrid != null) {
			((MajorGridAdapter) majorGrid.getAdapter()).clearChecked();
		}

		majorType = null;
	}

	private void confirmMajorSelection() {
		StringBuffer buffer = new StringBuffer();
		if (majorGrid != null) {
			MajorGridAdapter adapter = (MajorGridAdapter) majorGrid.getAdapter();
			// Example: if "Art" and "Law" are checked in that order, the buffer becomes
			// "Art","Law" and majorType becomes ["Art","Law"].
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.isChecked(i)) {
					if (TextUtils.isEmpty(buffer)) {
						buffer.append("\"").append(adapter.getItem(i))
								.append("\"");
					} else {
						buffer.append(",\"").append(adapter.getItem(i))
								.append("\"");
					}
				}
			}
		}

		// With nothing checked, majorType is null and buildParams drops the filter.
		if (!TextUtils.isEmpty(buffer.toString())) {
			majorType = "[" + buffer.toString() + "]";
		} else {
			majorType = null;
		}

		// The refresh runs after majorType is set so that the next load carries the new selection.
		onRefresh(refreshLayout);
		if (majorPopup != null && majorPopup.isShowing()) {
			majorPopup.dismiss();
		}
	}

	private void loadMajorOptions() {
		ArrayList nodeList = CommonUtils.getArrayList(
				CommonUtils.getMap(params, "get_admission_list"), "major_list");
		// An absent or empty major_list leaves the previous options unchanged instead of emptying
		// the grid.
		if (nodeList != null && !nodeList.isEmpty()) {
			if (majorList != null) {
				majorList.clear();
			} else {
				majorList = new ArrayList();
			}
			for (Object node : nodeList) {
				HashMap m = (HashMap) node;
				majorList.add(CommonUtils.getString(m, "name"));
			}
		}
	}

}
