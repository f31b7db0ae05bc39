package com.ralvovan.fragment;

import android.app.Dialog;
import android.view.View;

import com.ralvovan.BrowserShareActivity;

class FragmentItem1ShareListener implements View.OnClickListener {
    final FragmentItem1 fragment;
    private final Dialog dialog;
    private final String shareUrl;
    private final String shareTitle;

    FragmentItem1ShareListener(FragmentItem1 fragmentItem1, Dialog dialog, String str, String str2) {
        this.fragment = fragmentItem1;
        this.dialog = dialog;
        this.shareUrl = str;
        this.shareTitle = str2;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        BrowserShareActivity.start(this.shareUrl, this.shareTitle, true);
    }
}
