/*
 * Handles news switcher events by starting SearchNewsActivity from the fragment's activity.
 * Clicking a news item and selecting one have the same effect. The NewsInfo argument is not added
 * to the Intent, so the search screen gets no item data.
 */
package com.ralvovan.fragment;

import android.content.Intent;

import com.ralvovan.entity.NewsInfo;
import com.ralvovan.search.SearchNewsActivity;
import com.ralvovan.view.NewsSwitcher;

class FragmentItem1NewsListener implements NewsSwitcher.NewsListener {
    final FragmentItem1 fragment;

    FragmentItem1NewsListener(FragmentItem1 fragmentItem1) {
        this.fragment = fragmentItem1;
    }

    @Override
    public void onNewsClick(NewsInfo news) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), SearchNewsActivity.class));
    }

    /**
     * Same as onNewsClick.
     */
    @Override
    public void onNewsSelected(NewsInfo news) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), SearchNewsActivity.class));
    }
}
