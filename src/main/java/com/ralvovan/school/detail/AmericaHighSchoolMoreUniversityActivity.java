/*
 * Shows a high school's list of universities in a scrolling screen: start() puts the school's list
 * into the launching intent under "list", onCreate reads it back and hands it to the list adapter,
 * and tapping the back view closes the screen.
 */
package com.ralvovan.school.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.HighSchool;

import java.util.ArrayList;

/**
 * 大学去向
 */
public class AmericaHighSchoolMoreUniversityActivity extends BaseActivity {

	private ArrayList universities = null;
	private ListView listView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_school_detail_america_high_school_more_university);
		
		bindViews();
		bindClickListeners();

		// Views are bound and the extra is read before render(), since render() needs listView and
		// the list.
		loadIntentData();
		render();
	}

	private void loadIntentData() {
		// If the extra is missing, universities stays null and the adapter receives null.
		universities = (ArrayList) getIntent().getSerializableExtra("list");
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.list_view);
	}
	
	private void bindClickListeners() {
		// The activity is the listener, so taps arrive in onClick below.
		findViewById(R.id.view_back).setOnClickListener(this);
	}

	private void render() {
		listView.setAdapter(new AmericaHighSchoolUniversityAdapter(this, universities));
		((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	public static void start(Activity activity, HighSchool item) {
		Intent intent = new Intent(activity, AmericaHighSchoolMoreUniversityActivity.class);
		// The "list" key must match the one loadIntentData() reads.
		intent.putExtra("list", item.getUniversityList());
		activity.startActivity(intent);
	}
}
