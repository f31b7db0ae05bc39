/*
 * Reacts to the interest tag dialog: confirming copies the dialog's selected tag summary into the
 * activity's intent text view, and cancelling leaves that view unchanged.
 */
package com.ralvovan.login;

import com.ralvovan.ui.InterestTagDialog;

class PersonalInfoListener implements InterestTagDialog.TagDialogListener {
    final ConsummatePersonalInfoActivity activity;

    PersonalInfoListener(ConsummatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // The summary is fetched statically from the dialog class, not from this listener.
        activity.intentTextView.setText(InterestTagDialog.getSelectedSummary());
    }
}
