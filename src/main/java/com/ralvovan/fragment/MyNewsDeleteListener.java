/*
 * Handles the confirm button of the delete dialog. It closes the dialog, asks the fragment to
 * delete the news by traceId, removes the same item from the fragment's newsList, and then
 * refreshes the adapter.
 */
package com.ralvovan.fragment;

import android.app.AlertDialog;
import android.view.View;

class MyNewsDeleteListener implements View.OnClickListener {
    final MyNewsFragment fragment;
    private final AlertDialog dialog;
    private final MyNewsFragment.NewsItem item;

    MyNewsDeleteListener(MyNewsFragment myNewsFragment, AlertDialog alertDialog, MyNewsFragment.NewsItem newsItem) {
        this.fragment = myNewsFragment;
        this.dialog = alertDialog;
        this.item = newsItem;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // item must be non-null here, because its traceId is read without a check.
        this.fragment.deleteNews(this.item.traceId);
        this.fragment.newsList.remove(this.item);
        // This runs after the removal, so the list shows newsList without the deleted item.
        this.fragment.newsAdapter.notifyDataSetChanged();
    }
}
