/*
 * Click handler for a case list row; it opens the case detail screen for that row's student, using
 * the adapter's activity as the launching context.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.CaseInfo;
import com.ralvovan.successcase.CaseDetailActivity;

class CaseItemClickListener implements View.OnClickListener {
    private final CaseInfo caseInfo;
    final SchoolCaseAdapter adapter;

    CaseItemClickListener(SchoolCaseAdapter adapter, CaseInfo info) {
        this.adapter = adapter;
        this.caseInfo = info;
    }

    @Override
    public void onClick(View v) {
        // The title joins country and project with no separator, so a country "A" and a project
        // "B" give "AB".
        CaseDetailActivity.launch(adapter.activity, caseInfo.getStudentId(), null, caseInfo.getCountry() + caseInfo.getProject(), false);
    }

}
