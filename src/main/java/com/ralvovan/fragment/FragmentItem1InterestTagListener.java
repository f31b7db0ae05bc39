/*
 * Reacts to the interest tag dialog for FragmentItem1: confirming reruns the fragment's refresh on
 * its own refresh layout, and cancelling does nothing.
 */
package com.ralvovan.fragment;

import com.ralvovan.ui.InterestTagDialog;

class FragmentItem1InterestTagListener implements InterestTagDialog.TagDialogListener {
    final FragmentItem1 fragment;

    FragmentItem1InterestTagListener(FragmentItem1 fragmentItem1) {
        this.fragment = fragmentItem1;
    }

    @Override
    public void onConfirm() {
        this.fragment.onRefresh(this.fragment.refreshLayout);
    }

    @Override
    public void onCancel() {
    }
}
