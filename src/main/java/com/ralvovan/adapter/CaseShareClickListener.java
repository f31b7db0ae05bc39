/*
 * Click handler for a case row's share control; it hands the case's student id, Chinese name and
 * plan to the detail screen's static share routine.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.CaseInfo;
import com.ralvovan.successcase.CaseDetailActivity;

class CaseShareClickListener implements View.OnClickListener {
    private final CaseInfo caseInfo;
    final SchoolCaseAdapter adapter;

    CaseShareClickListener(SchoolCaseAdapter adapter, CaseInfo info) {
        this.adapter = adapter;
        this.caseInfo = info;
    }

    @Override
    public void onClick(View v) {
        CaseDetailActivity.shareCase(caseInfo.getStudentId(), caseInfo.getChineseName(), caseInfo.getPlan());
    }

}
