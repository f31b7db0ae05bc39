/*
 * Confirming the interest tag dialog writes the dialog's selected-tag summary into FragmentItem4's
 * planView, and cancelling leaves that text unchanged.
 */
package com.ralvovan.fragment;

import com.ralvovan.ui.InterestTagDialog;

class FragmentItem4InterestTagListener implements InterestTagDialog.TagDialogListener {
    final FragmentItem4 fragment;

    FragmentItem4InterestTagListener(FragmentItem4 fragmentItem4) {
        this.fragment = fragmentItem4;
    }

    @Override
    public void onConfirm() {
        this.fragment.planView.setText(InterestTagDialog.getSelectedSummary());
    }

    @Override
    public void onCancel() {
    }
}
