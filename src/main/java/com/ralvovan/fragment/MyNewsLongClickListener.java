/*
 * Long-press handler for the fragment's news list. It looks up the pressed row's item through
 * newsAdapter and asks the fragment to show the delete dialog for it.
 */
package com.ralvovan.fragment;

import android.view.View;
import android.widget.AdapterView;

class MyNewsLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyNewsFragment fragment;

    MyNewsLongClickListener(MyNewsFragment myNewsFragment) {
        this.fragment = myNewsFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // Position 0 never opens the dialog.
        if (position != 0) {
            MyNewsFragment.NewsItem item = this.fragment.newsAdapter.getNews(position);
            this.fragment.showDeleteDialog(item);
        }
        // Returning true consumes every long press, including those on position 0.
        return true;
    }
}
