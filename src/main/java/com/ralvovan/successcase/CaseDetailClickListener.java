/*
 * Click listener tied to one offer row; on click it opens that row's certificate through the
 * detail activity that owns the adapter.
 */
package com.ralvovan.successcase;

import android.view.View;

class CaseDetailClickListener implements View.OnClickListener {
    final CaseDetailActivity.OfferAdapter adapter;
    private final int position;

    CaseDetailClickListener(CaseDetailActivity.OfferAdapter adapter,
                            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // The adapter's activity is cast to CaseDetailActivity, so this listener works only for
        // adapters created by that activity.
        CaseDetailActivity.showCertificateOf((CaseDetailActivity) adapter.activity, this.position);
    }
}
