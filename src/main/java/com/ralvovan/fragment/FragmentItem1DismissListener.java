/*
 * Click handler that closes the dialog it was built with; the fragment reference is stored but not
 * used here.
 */
package com.ralvovan.fragment;

import android.app.Dialog;
import android.view.View;

class FragmentItem1DismissListener implements View.OnClickListener {
    final FragmentItem1 fragment;
    private final Dialog dialog;

    FragmentItem1DismissListener(FragmentItem1 fragmentItem1, Dialog dialog) {
        this.fragment = fragmentItem1;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The null and isShowing checks let a click with no dialog, or an already closed one, do
        // nothing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
