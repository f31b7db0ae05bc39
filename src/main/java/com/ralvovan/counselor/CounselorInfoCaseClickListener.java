/*
 * Opens the case detail screen for the tapped row of the counselor's case list. It reads the
 * SuccessCase from the list's adapter by position.
 */
package com.ralvovan.counselor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralvovan.adapter.StudentCaseAdapter;
import com.ralvovan.entity.SuccessCase;
import com.ralvovan.successcase.CaseDetailActivity;

class CounselorInfoCaseClickListener implements OnItemClickListener {
	final CounselorInfoActivity activity;
	
	CounselorInfoCaseClickListener(CounselorInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		//点击案例列表某项,进入详情页
		SuccessCase sc = (SuccessCase) ((StudentCaseAdapter) activity.caseListView
				.getAdapter()).getItem(position);
		// The subtitle is the Chinese name joined straight to the major with no separator, so "A"
		// and "B" give "AB".
		CaseDetailActivity.launch(activity, sc.getStudentId(), sc.getName(), sc.getChineseName() + sc.getMajor(), false);
	}
	
}
