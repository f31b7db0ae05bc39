/*
 * Click handler that closes a share dialog and then opens the browser share screen with the title
 * and link captured at construction.
 */
package com.ralvovan.fragment;

import android.app.Dialog;
import android.view.View;

import com.ralvovan.BrowserShareActivity;

class FragmentItem1ShareListener implements View.OnClickListener {
    final FragmentItem1 fragment;
    private final Dialog dialog;
    private final String title;
    private final String link;

    FragmentItem1ShareListener(FragmentItem1 fragmentItem1, Dialog dialog, String title, String link) {
        this.fragment = fragmentItem1;
        this.dialog = dialog;
        this.title = title;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // The dialog may be null or already closed, and the share screen still opens in either
        // case.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        BrowserShareActivity.start(this.title, this.link, true);
    }
}
