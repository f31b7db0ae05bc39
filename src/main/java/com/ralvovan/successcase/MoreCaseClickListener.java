/*
 * Opens the counselor's more-cases screen, passing no first argument, the section's search
 * keywords and a fixed title.
 */
package com.ralvovan.successcase;

import android.view.View;

import com.ralvovan.counselor.CounselorMoreSuccessCaseActivity;

class MoreCaseClickListener implements View.OnClickListener {
    final AdmissionCaseSection section;

    MoreCaseClickListener(AdmissionCaseSection section) {
        this.section = section;
    }

    public void onClick(View v) {
        CounselorMoreSuccessCaseActivity
                .start(section.activity, null, section.keywords, "相关申请案例");
    }
}
