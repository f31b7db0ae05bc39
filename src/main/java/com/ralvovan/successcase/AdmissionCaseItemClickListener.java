/*
 * Opens the case detail screen for a row tapped in the admission list that AdmissionCaseSection
 * fills.
 */
package com.ralvovan.successcase;

import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.entity.SuccessCase;

class AdmissionCaseItemClickListener implements AdapterView.OnItemClickListener {
    final AdmissionCaseSection section;

    AdmissionCaseItemClickListener(AdmissionCaseSection section) {
        this.section = section;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row comes from the ListView's own adapter, so it must be a SuccessCase; country and
        // project are joined into one title string.
        final SuccessCase profile = (SuccessCase) section.listView.getAdapter().getItem(position);
        CaseDetailActivity.launch(section.activity, profile.getStudentId(), profile.getDetail(), String.valueOf(profile.getCountry())
                + profile.getProject(), false);
    }
}
