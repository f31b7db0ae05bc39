/*
 * Shows a menu screen of ranking entries and opens a separate ranking activity for whichever entry
 * is tapped. onCreate sets the layout and then registers this activity as the click listener of
 * each entry view. onClick maps the tapped view id to one launcher method.
 */
package com.ralvovan.school.rank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;

public class RankAccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindListeners, because findViewById looks the entry views
        // up in it.
        setContentView(R.layout.activity_school_rank_access);
        initViews();
        bindListeners();
    }

    public void initViews() {
    }

    private void bindListeners() {
        findViewById(R.id.view_rank_america).setOnClickListener(this);
        findViewById(R.id.view_rank_major).setOnClickListener(this);

        findViewById(R.id.view_rank_america_high).setOnClickListener(this);
        findViewById(R.id.view_rank_english).setOnClickListener(this);
        findViewById(R.id.view_rank_world).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five registered ids are matched; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.view_rank_america: {
                openAmericaRank();
                break;
            }
            case R.id.view_rank_america_high: {
                openAmericaHighRank();
                break;
            }

            case R.id.view_rank_english: {
                openEnglishRank();
                break;
            }

            case R.id.view_rank_world: {
                openWorldRank();
                break;
            }
            case R.id.view_rank_major: {
                openMajorRank();
                break;
            }
        }

    }

    /**
     * Each launcher starts its target activity with an explicit intent that carries no extras,
     * leaving this screen on the back stack.
     */
    private void openEnglishRank() {
        startActivity(new Intent(this, EnglishCollegeRankActivity.class));
    }

    private void openAmericaHighRank() {
        startActivity(new Intent(this, AmericaHighSchoolRankActivity.class));
    }

    private void openMajorRank() {
        startActivity(new Intent(this, MajorRankActivity.class));
    }

    private void openWorldRank() {
        startActivity(new Intent(this, WorldRankActivity.class));
    }

    private void openAmericaRank() {
        startActivity(new Intent(this, AmericaCollegeRankActivity.class));
    }
}
