/*
 * Opens another case detail from a tapped entry of the detail screen's similar-offer list.
 */
package com.ralvovan.successcase;

import android.view.View;
import android.widget.AdapterView;

import com.ralvovan.entity.StudentProfile.AdmissionOffer;

class CaseDetailItemClickListener implements AdapterView.OnItemClickListener {
    final CaseDetailActivity activity;

    CaseDetailItemClickListener(CaseDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Indexes sameOfferItems by list position, so that list must stay in the same order as the
        // rows shown.
        final AdmissionOffer offer = (AdmissionOffer) activity.sameOfferItems.get(position);
        CaseDetailActivity.launch(activity, offer.schoolId, offer.extraInfo, String.valueOf(offer.country) + offer.project, false);
    }
}
