/*
 * Shows a school's majors as a tab strip and, under it, the list belonging to the chosen major.
 * start() packs two parallel lists from a School into the Intent, and onCreate unpacks them before
 * handing the names to the tab adapter. A MajorTabListener built for a tab position highlights
 * that tab, records the position in selectedIndex and fills the lower ListView from the matching
 * entry of majorLists.
 */
package com.ralvovan.school.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.adapter.StringListAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.School;
import com.ralvovan.ui.PositionClickListener;
import com.ralvovan.view.HVListView;

import java.util.ArrayList;
import java.util.List;

public class EnglishCollegeMoreMajorsActivity extends BaseActivity {
    private ArrayList majorNames = null;
    /**
     * Parallel to majorNames: the element at index i is the List shown when tab i is clicked.
     */
    private ArrayList majorLists = null;
    private ListView majorListView = null;
    private HVListView majorTabsView = null;
    /**
     * Stays -1 until a tab is clicked.
     */
    int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail_english_college_more_majors);
        bindViews();
        bindClickListeners();
        // Must run before bindTabs so the adapter gets the names; with no extras both lists stay
        // null.
        loadExtras();
        bindTabs();
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            majorNames = extras.getStringArrayList("majors");
            majorLists = (ArrayList) extras.getSerializable("majorsLists");
        }
    }

    private void bindViews() {
        majorListView = (ListView) findViewById(R.id.list_view);
        majorTabsView = (HVListView) findViewById(R.id.list_view_hv);
    }

    private void bindClickListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
    }

    private void bindTabs() {
        majorTabsView.setAdapter(new EnglishCollegeMajorsAdapter(this, majorNames));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
            default:
                break;
        }
    }

    public static void start(Activity activity, School target) {
        Intent intent = new Intent(activity, EnglishCollegeMoreMajorsActivity.class);
        // The keys "majors" and "majorsLists" must match the ones read in loadExtras.
        intent.putExtra("majors", target.getTags());
        intent.putExtra("majorsLists", target.getRatings());
        activity.startActivity(intent);
    }

    class MajorTabListener extends PositionClickListener {
        public MajorTabListener(int position) {
            super(position);
        }

        @Override
        public void onClick(View view) {
            selectedIndex = position;
            // Only children currently attached to the strip are restyled, so the clicked tab is
            // highlighted and every other attached tab is reset.
            for (int index = 0; index < majorTabsView.getChildCount(); index++) {
                TextView item = (TextView) majorTabsView.getChildAt(index).findViewById(R.id.text_view);
                if (item.equals(view)) {
                    item.setTextColor(0xFFE63214);
                    item.setBackgroundResource(R.drawable.bg_major_text_view);
                } else {
                    item.setTextColor(0xFF383D49);
                    item.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            // A new adapter is built on each click from the list at the same position as the
            // clicked name.
            majorListView.setAdapter(new StringListAdapter((List) majorLists.get(position)));
        }
    }
}
