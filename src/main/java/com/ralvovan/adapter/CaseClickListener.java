/*
 * Opens the detail screen for one success case when its row is clicked.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.SuccessCase;
import com.ralvovan.successcase.CaseDetailActivity;

class CaseClickListener implements View.OnClickListener
{
    private final StudentCaseAdapter adapter;
    
    private final SuccessCase caseItem;
    
    CaseClickListener(StudentCaseAdapter adapter, SuccessCase caseItem)
    {
        this.adapter = adapter;
        this.caseItem = caseItem;
    }
    
    @Override
    public void onClick(View v)
    {
        // Passes the student id, a null argument, a label made by joining apply year and project
        // with no separator (year 2015 and project "MBA" give "2015MBA"), and false.
        CaseDetailActivity.launch(adapter.activity, caseItem.getStudentId(), null, String.valueOf(caseItem.getApplyYear()) + caseItem.getProject(), false);
    }
}
