/*
 * Shows the school-ranking entry screen inside the main page, using the same layout as the
 * standalone entry. onViewCreated makes the fragment the click listener for five rows. onClick
 * maps each row id to its ranking activity, and clicks from any other view do nothing.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvovan.R;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.school.rank.AmericaCollegeRankActivity;
import com.ralvovan.school.rank.AmericaHighSchoolRankActivity;
import com.ralvovan.school.rank.EnglishCollegeRankActivity;
import com.ralvovan.school.rank.MajorRankActivity;
import com.ralvovan.school.rank.WorldRankActivity;

/**
 * 主界面（MainAcitity）的院校排名页：与排行入口（RankAccessActivity）同一布局，点击进入各排行
 */
public class SchoolRankFragment extends BaseFragment {

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's XML layout params are not applied by a
		// parent. The lint warning for this is suppressed.
		return inflater.inflate(R.layout.activity_school_rank_access, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.findViewById(R.id.view_rank_america).setOnClickListener(this);
		view.findViewById(R.id.view_rank_america_high).setOnClickListener(this);
		view.findViewById(R.id.view_rank_english).setOnClickListener(this);
		view.findViewById(R.id.view_rank_world).setOnClickListener(this);
		view.findViewById(R.id.view_rank_major).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A switch on R.id values only compiles where those ids are constants, as they are in an
		// application module.
		switch (v.getId()) {
		case R.id.view_rank_america:
			startActivity(new Intent(getActivity(), AmericaCollegeRankActivity.class));
			break;
		case R.id.view_rank_america_high:
			startActivity(new Intent(getActivity(), AmericaHighSchoolRankActivity.class));
			break;
		case R.id.view_rank_english:
			startActivity(new Intent(getActivity(), EnglishCollegeRankActivity.class));
			break;
		case R.id.view_rank_world:
			startActivity(new Intent(getActivity(), WorldRankActivity.class));
			break;
		case R.id.view_rank_major:
			startActivity(new Intent(getActivity(), MajorRankActivity.class));
			break;
		}
	}
}
