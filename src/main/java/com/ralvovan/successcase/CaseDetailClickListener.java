package com.ralvovan.successcase;

import android.view.View;

class CaseDetailClickListener implements View.OnClickListener {
    final CaseDetailActivity.OfferAdapter listener;
    private final int position;

    CaseDetailClickListener(CaseDetailActivity.OfferAdapter listener,
                            int position) {
        this.listener = listener;
        this.position = position;
    }

    public void onClick(View v) {
        CaseDetailActivity.showCertificateOf((CaseDetailActivity) listener.activity, this.position);
    }
}
