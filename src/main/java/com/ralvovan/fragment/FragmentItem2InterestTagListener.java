/*
 * Listens to the interest tag dialog for FragmentItem2: confirming calls initListeners on the
 * fragment's childFragment, and cancelling leaves everything as it was.
 */
package com.ralvovan.fragment;

import com.ralvovan.ui.InterestTagDialog;

class FragmentItem2InterestTagListener implements InterestTagDialog.TagDialogListener {
    final FragmentItem2 fragment;

    FragmentItem2InterestTagListener(FragmentItem2 fragmentItem2) {
        this.fragment = fragmentItem2;
    }

    @Override
    public void onConfirm() {
        this.fragment.childFragment.initListeners();
    }

    @Override
    public void onCancel() {
    }
}
